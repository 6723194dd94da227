package com.seltetro.sdk;

/** The SDK's repositories, handed to the kits. */
public class DataRepositories {

    private final InventoryRepository inventory;
    private final HitsRepository hits;

    DataRepositories(InventoryRepository inventory, HitsRepository hits) {
        this.inventory = inventory;
        this.hits = hits;
    }

    public InventoryRepository inventory() {
        return inventory;
    }

    public HitsRepository hits() {
        return hits;
    }
}

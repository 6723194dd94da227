package com.seltetro.sdk;

/** The vault API; the SDK calls none of its endpoints. */
interface VaultApi {
}

/*
 * Holds a single region entry: an Integer id and two strings. The id is a boxed Integer, so it is
 * null until set, and unboxing it then throws.
 */
package normevik.com.objects;

public class RegionList {

	 private Integer regionId;
     private String regionRegion;
     private String regionName;

     public Integer getRegionId() {
         return regionId;
     }

     public void setRegionId(Integer regionId) {
         this.regionId = regionId;
     }

     public String getRegionRegion() {
         return regionRegion;
     }

     public void setRegionRegion(String regionRegion) {
         this.regionRegion = regionRegion;
     }

     public String getRegionName() {
         return regionName;
     }

     public void setRegionName(String regionName) {
         this.regionName = regionName;
     }
	
}

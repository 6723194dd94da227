/*
 * Carries the three search values q, rpp and offset; rpp and offset are boxed Integers, so they
 * stay null until set rather than 0.
 */
package normevik.com.objects;

public class SearchParams {

	 private String q;
     private Integer rpp;
     private Integer offset;

     public String getQ() {
         return q;
     }

     public void setQ(String q) {
         this.q = q;
     }

     public Integer getRpp() {
         return rpp;
     }

     public void setRpp(Integer rpp) {
         this.rpp = rpp;
     }

     public Integer getOffset() {
         return offset;
     }

     public void setOffset(Integer offset) {
         this.offset = offset;
     }
	
}

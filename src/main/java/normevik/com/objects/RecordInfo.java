/*
 * Wraps one RecordDetail together with a download URL, a basename and a type string; setRecord
 * keeps the given reference, so later changes to that detail object show through getRecord.
 */
package normevik.com.objects;

public class RecordInfo {

	private RecordDetail record;
	
	private String downloadURL;
	
	private String basename;
	
	private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RecordDetail getRecord() {
        return record;
    }

    public void setRecord(RecordDetail record) {
        this.record = record;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getBasename() {
        return basename;
    }

    public void setBasename(String basename) {
        this.basename = basename;
    }

	
}

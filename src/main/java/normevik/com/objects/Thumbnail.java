/*
 * Realm model object holding one Full reference, which the constructor fills with a new Full so
 * getFull returns non-null until setFull replaces it.
 */
package normevik.com.objects;

import com.lannorex.object.Full;

import io.realm.RealmObject;

public class Thumbnail extends RealmObject{
	private Full full;

	public Thumbnail ()
	{
		full = new Full();
	}
    public Full getFull(){
        return this.full;
    }
    public void setFull(Full full){
        this.full = full;
    }
}

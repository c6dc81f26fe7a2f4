/*
 * Lets an object turn itself into JSON or add its values to a parameter map.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract interface JsonConvertible
{
    public JSONObject toJson() throws JSONException;
    
    public void fillParams(HashMap params);
}

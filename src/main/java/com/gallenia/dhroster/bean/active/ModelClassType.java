/*
 * Builds a class-type entry from a JSON object by copying crt_id, crt_name and crt_icon into
 * string fields when each key is present, and the getters return them. A JSONException is printed
 * and leaves the remaining fields null.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelClassType extends BaseItem{
    /**
     * Always null for this model.
     */
    @Override
    public String getUserface() {
        return null;
    }

    /**
     * Always false for this model.
     */
    @Override
    public boolean checkValid() {
        return false;
    }

    private String crt_id;

    public String getCrt_id() {
        return crt_id;
    }

    public void setCrt_id(String crt_id) {
        this.crt_id = crt_id;
    }

    private String crt_name;

    public String getCrt_name() {
        return crt_name;
    }

    public void setCrt_name(String crt_name) {
        this.crt_name = crt_name;
    }

    private String crt_icon;

    public String getCrt_icon() {
        return crt_icon;
    }

    public void setCrt_icon(String crt_icon) {
        this.crt_icon = crt_icon;
    }

    /**
     * Leaves all three fields null.
     */
    public ModelClassType(){

    }

    /**
     * Keys are read in the order id, name, icon, so a failure at crt_name keeps crt_id but leaves
     * crt_name and crt_icon null.
     */
    public ModelClassType(JSONObject data) throws DataInvalidException {
        super(data);
        try{
            if(data.has("crt_id")){
                setCrt_id(data.getString("crt_id"));
            }
            if(data.has("crt_name")){
                setCrt_name(data.getString("crt_name"));
            }
            if(data.has("crt_icon")){
                setCrt_icon(data.getString("crt_icon"));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}

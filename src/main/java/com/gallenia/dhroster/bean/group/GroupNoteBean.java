/*
 * Builds a group note record from a JSON object. The JSONObject constructor passes the object to
 * BaseItem, then copies each known key into its field and turns a nested "level" object into a
 * LevelBean. The no-argument constructor plus the setters gives a second way to fill the same
 * fields. Parsing stops at the first JSONException, which is printed and swallowed, so the result
 * can be a partly filled object.
 */
package com.gallenia.dhroster.bean.group;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.active.LevelBean;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNoteBean extends BaseItem{
    private String sid;
    private String title;
    private String user_id;
    private String truename;
    private String avatar;
    private String created_at;

    private String classroom_id ;
    private String is_best ;
    /**
     * This stays null unless the JSON had a "level" key holding an object; only then is a
     * LevelBean created and stored.
     */
    private LevelBean levelBean;
    private String ugid ;

    public String getClassroom_id() {
        return classroom_id;
    }

    public void setClassroom_id(String classroom_id) {
        this.classroom_id = classroom_id;
    }

    public String getIs_best() {
        return is_best;
    }

    public void setIs_best(String is_best) {
        this.is_best = is_best;
    }

    public LevelBean getLevelBean() {
        return levelBean;
    }

    public void setLevelBean(LevelBean levelBean) {
        this.levelBean = levelBean;
    }

    public String getUgid() {
        return ugid;
    }

    public void setUgid(String ugid) {
        this.ugid = ugid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public GroupNoteBean() {
    }

    /**
     * data must be non-null, since has is called on it right after super. Keys are read in the
     * order listed, and a missing key leaves its field null rather than failing.
     */
    public GroupNoteBean(JSONObject data) throws DataInvalidException {
        super(data);
        try {
            // has is true for a key that is present with a JSON null value, so these top-level
            // checks skip only absent keys, unlike the isNull checks used inside "level".
            if(data.has("sid"))
                setSid(data.getString("sid"));

            if(data.has("title"))
                setTitle(data.getString("title"));

            if(data.has("user_id"))
                setUser_id(data.getString("user_id"));

            if(data.has("created_at"))
                setCreated_at(data.getString("created_at"));

            if(data.has("truename"))
                setTruename(data.getString("truename"));

            if(data.has("avatar"))
                setAvatar(data.getString("avatar"));

            if(data.has("classroom_id"))
                setClassroom_id(data.getString("classroom_id"));

            if(data.has("is_best"))
                setIs_best(data.getString("is_best"));

            // getJSONObject throws when "level" is not an object, and the catch then ends parsing,
            // so ugid, which is read after this block, stays unset. Example:
            // {"sid":"5","level":"x","ugid":"9"} leaves sid as "5" and both levelBean and ugid
            // null.
            if(data.has("level")) {
                JSONObject levels = data.getJSONObject("level");
                LevelBean levelBean = new LevelBean();
                // isNull is true both for an absent key and for a JSON null, so each LevelBean
                // field is set only when a real value exists and otherwise keeps LevelBean's own
                // default.
                if(!levels.isNull("classroom_id")) {
                    levelBean.setClassroom_id(levels.getString("classroom_id"));
                }
                if(!levels.isNull("degree_color")) {
                    levelBean.setDegree_color(levels.getString("degree_color"));
                }
                if(!levels.isNull("enroll_user")) {
                    levelBean.setEnroll_user(levels.getString("enroll_user"));
                }
                if(!levels.isNull("font_color")) {
                    levelBean.setFont_color(levels.getString("font_color"));
                }
                if(!levels.isNull("id")) {
                    levelBean.setId(levels.getString("id"));
                }
                if(!levels.isNull("level")) {
                    levelBean.setLevel(levels.getString("level"));
                }
                if(!levels.isNull("status")) {
                    levelBean.setStatus(levels.getString("status"));
                }
                // The LevelBean is stored only after all its keys have been read, so an exception
                // partway through leaves levelBean null instead of half filled.
                setLevelBean(levelBean);
            }

            if(data.has("ugid"))
                setUgid(data.getString("ugid"));
        } catch (JSONException e) {
            // The exception is only printed. The constructor returns normally, so callers get no
            // signal that fields after the failing key were skipped.
            e.printStackTrace();
        }
    }



    @Override
    public boolean checkValid() {
        // Returns false for every instance, whatever was parsed.
        return false;
    }

    @Override
    public String getUserface() {
        // Returns null for every instance; no field is consulted.
        return null;
    }
}

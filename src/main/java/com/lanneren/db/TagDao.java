/*
 * Keeps tag rows in the local tag table, where type 0 marks plain tags and type 1 marks topics,
 * each with a name, a counter and an isFollow flag. Reads go through readTags, which turns a
 * cursor into PageResult objects and then closes it. Writes go through saveTag, which looks the
 * row up by name and type and then updates or inserts it. getUnmatchedTagNames and the delete
 * methods prune stored rows against what the caller holds.
 */
package com.lanneren.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanneren.model.PageResult;
import com.lanneren.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TagDao {

    private SQLiteDatabase db;

    public TagDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Builds one PageResult per row in cursor order and always closes the cursor, so callers must
     * not touch it afterwards. An empty result gives an empty list, and a missing tagname, counter
     * or type column throws before any row is read.
     */
    private static List readTags(Cursor c){
        List tagList=new ArrayList();
        int idxTagName=c.getColumnIndexOrThrow("tagname");
        int idxCounter=c.getColumnIndexOrThrow("counter");
        int idxType=c.getColumnIndexOrThrow("type");

        int count=c.getCount();
        if(count==0 || !c.moveToFirst()){
            c.close();
            return tagList;
        }
        for (int i = 0; i < count; i++) {
            c.moveToPosition(i);
            PageResult pageResult=new PageResult();

            String tagName=c.getString(idxTagName);
            int counter=c.getInt(idxCounter);
            String type=c.getString(idxType);
            pageResult.setTagName(tagName);
            pageResult.setCounter(counter);
            pageResult.setType(type);
            tagList.add(pageResult);
        }
        c.close();
        return tagList;
    }

    /**
     * Returns only type-0 tags, highest counter first; loadTopics runs the same query for type 1.
     */
    public  List loadTags(){
        String sql="SELECT * FROM tag WHERE type=\"0\" ORDER BY  counter DESC";

        Cursor c = db.rawQuery(sql, null);
        return readTags(c);
    }

    /**
     * Works as an upsert keyed on tagname plus type; String.valueOf turns a null name into the
     * text "null" for the lookup.
     */
    public void saveTag(PageResult tag){
        boolean isExist = false;
        String sql = "SELECT * FROM tag WHERE tagname = ? AND type= ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(tag.getTagName()), String.valueOf(tag.getType())});
        c.moveToFirst();
        int count = c.getCount();
        c.close();

        if(count!=0){
            isExist = true;
        }

        // On an existing row a followed tag only sets isFollow to 1 and leaves counter alone,
        // while an unfollowed tag only refreshes counter, so isFollow is never set back to 0 here.
        if(isExist==true){
            ContentValues cv=new ContentValues();
            cv.put("type", tag.getType());
            if(tag.isFollow()){
                //0：未关注，1：关注
                cv.put("isFollow", 1);
            }else{
                cv.put("counter",tag.getCounter());
            }

            db.update("tag", cv,
                    "tagname=? AND type= ?",
                    new String[]{String.valueOf(tag.getTagName()), String.valueOf(tag.getType())});
        }else {
            ContentValues cv=new ContentValues();
            cv.put("tagname", tag.getTagName());
            cv.put("counter",tag.getCounter());
            cv.put("type", tag.getType());
            cv.put("change", false);
            if(tag.isFollow() == true){
                //0：未关注，1：关注
                cv.put("isFollow", 1);
            }else{
                cv.put("isFollow", 0);
            }
            // insert reports -1 on failure, which lands in the error log.
            long ref = db.insert("tag", null, cv);
            if(ref>0){
                Logger.debug("Insert a new tag record. tagName: "
                        + tag.getTagName());
            }else{
                Logger.error("Error while insert a new tag record. tagName: "
                        + tag.getTagName());
            }
        }
    }

    /**
     * Each element must be a PageResult or the cast throws; every tag runs its own lookup and
     * write.
     */
    public void saveTags(List tagList) {
        for (int i = 0; i <tagList.size() ; i++) {
            PageResult tag=(PageResult) tagList.get(i);
            saveTag(tag);
        }
    }
    
    public List loadTopics(){
        String sql="SELECT * FROM tag WHERE type=\"1\" ORDER BY  counter DESC";

        Cursor c = db.rawQuery(sql, null);
        return readTags(c);
    }

    /**
     * Returns names rather than PageResult objects for stored type-0 tags absent from tagList; the
     * map serves as a set and its values are ignored. For example, tagList {a, b} against stored
     * {a, c} gives [c].
     */
    public List getUnmatchedTagNames(List tagList){
        List unmatchedTagList=new ArrayList();
        Map<String, Integer> tagListInMap=new HashMap<String, Integer>();

        for(int i=0;i<tagList.size();i++){
            PageResult tag=(PageResult) tagList.get(i);
            tagListInMap.put(tag.getTagName(), 1);
        }

        String sql=
                "SELECT tagname FROM tag WHERE type= \"0\"";
        Cursor c = db.rawQuery(sql, null);

        int count=c.getCount();
        int idx_tagName=c.getColumnIndexOrThrow("tagname");

        if(count==0 || !c.moveToFirst()){
            c.close();
            return unmatchedTagList;
        }

        for (int i = 0; i < count; i++) {
            c.moveToPosition(i);
            String tag=c.getString(idx_tagName);

            if(tagListInMap.get(tag)==null){
                unmatchedTagList.add(tag);
            }
        }
        c.close();
        return unmatchedTagList;
    }

    public int deleteAllTags(){
        int ref = db.delete("tag", null, null);
        Logger.debug("Delete all tag record.");
        return ref;
    }

    public int deleteTagsOfTypeZero(){
        int ref = db.delete("tag",
        		"type= \"0\"", null);
        Logger.debug("Delete all tag record.");
        return ref;
    }

    /**
     * Followed topics and all type-0 tags are kept.
     */
    public int deleteUnfollowedTopics(){
        int ref = db.delete("tag",
        		"type= \"1\" AND isFollow =0", null);
        Logger.debug("Delete all not followed topic record.");
        return ref;
    }

}

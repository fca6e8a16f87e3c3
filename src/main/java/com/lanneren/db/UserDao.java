/*
 * Maps UserProfile objects to rows of the local user table, keyed by username for lookup and
 * update. Passwords pass through digest before they are written. The eight counters are stored as
 * decimal strings and parsed back to int by readUsers, so the write and read sides must stay in
 * step. insertUser writes a full row, updateUser writes only the non-null text fields plus all
 * counters, and findUserByName reads one row back through readUsers.
 */
package com.lanneren.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanneren.model.UserProfile;
import com.lanneren.util.Logger;
import com.lanneren.util.PasswordEncryptor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class UserDao {
    private SQLiteDatabase db;

    public UserDao(SQLiteDatabase db) {
        this.db = db;
    }

    // The password column keeps the hex MD5 the app logs in with, never the typed password.
    private static String digest(String passwd) {
        try {
            return PasswordEncryptor.encrypt(passwd.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Returns the new row id, or -1 whenever insert reports a non-positive result.
     */
    public long insertUser(UserProfile user) {
    	long ref;
        String userName = user.getUsername();
        String passwd = user.getPassword();
        String RealName = user.getRealName();
        String Mobile = user.getMobile();
        String Email = user.getEmail();
        String PhotoUrl = user.getPhotoUrl();
        String userId = user.getUserId();
        
        int shareCount = user.getSharedCount();
        int friendCount = user.getFriendCount();
        int followerCount = user.getFollowerCount();
        int followTopicCount = user.getFollowTopicCount();
        int myTopicCount = user.getMyTopicCount();
        int score = user.getScore();
        int level = user.getLevel();
        int concerTopic = user.getConcerTopic();
        
        ContentValues cv = new ContentValues();
        cv.put("username", userName);
        
        // A null password leaves the column out of the insert, so no digest is stored for this
        // row.
        if(passwd!= null){
        	cv.put("password", digest(passwd));
        }
        
        cv.put("realname", RealName);
        cv.put("mobile", Mobile);
        cv.put("email", Email);
        cv.put("photoUrl", PhotoUrl);
        cv.put("userId", userId);
        // Counters are written as strings, so a score of 12 becomes "12"; readUsers depends on
        // this form to parse them back.
        cv.put("sharedCount", shareCount +"");
        cv.put("friendCount", friendCount +"");
        cv.put("followerCount", followerCount +"");
        cv.put("followTopicCount", followTopicCount +"");
        cv.put("myTopicCount", myTopicCount +"");
        cv.put("score", score+"");
        cv.put("level", level+"");
        cv.put("concerTopic", concerTopic+"");
        ref = db.insert("user", null, cv);
        if(ref>0){
            Logger.debug("Insert a new user record. UserName: "
                    + userName
                          + "RealName: " + RealName);
        }else{
            Logger.error("Error while insert a new user record. UserName: "
              + userName + "RealName: " + RealName);
            ref = -1;
        }
        
        return ref;
    }
    
    /**
     * Returns every row in cursor order as a UserProfile and always closes the cursor; an empty
     * cursor gives an empty list and a debug log. The password field is filled with the stored
     * digest.
     */
    private static ArrayList readUsers(Cursor c) {
        int count = c.getCount();
        ArrayList users = new ArrayList();
        if (count == 0 || !c.moveToFirst()) {
            Logger.debug("No items found for user!");
            c.close();
            return users;
        }
        
      //get the idx of the column    
        int idx_userName=c.getColumnIndexOrThrow("username");
        int idx_passwd=c.getColumnIndexOrThrow("password");
        int idx_real=c.getColumnIndexOrThrow("realname");
        int idx_p=c.getColumnIndexOrThrow("photoUrl");
        int idx_mobile=c.getColumnIndexOrThrow("mobile");
        int idx_email=c.getColumnIndexOrThrow("email");
        int idx_photo=c.getColumnIndexOrThrow("photoUrl");
        int idx_userID =c.getColumnIndexOrThrow("userId");
        
        int idx_share_Count=c.getColumnIndexOrThrow("sharedCount");
        int idx_friend_Count=c.getColumnIndexOrThrow("friendCount");
        int idx_follower_Count=c.getColumnIndexOrThrow("followerCount");
        int idx_follow_topic_Count=c.getColumnIndexOrThrow("followTopicCount");
        int idx_my_topic_Count=c.getColumnIndexOrThrow("myTopicCount");
        int idx_my_score=c.getColumnIndexOrThrow("score");
        int idx_user_level=c.getColumnIndexOrThrow("level");
        int idx_concer_topic_Count=c.getColumnIndexOrThrow("concerTopic");

        for (int i = 0; i < count; i++) {
            c.moveToPosition(i); // find the specific line.
            
            UserProfile user = new UserProfile();
            user.setUsername(c.getString(idx_userName));
            user.setPassword(c.getString(idx_passwd));
            user.setRealName(c.getString(idx_real));
            user.setPhotoUrl(c.getString(idx_photo));
            user.setMobile(c.getString(idx_mobile));
            user.setEmail(c.getString(idx_email));
            user.setPhotoUrl(c.getString(idx_p));
            user.setUserId(c.getString(idx_userID));
            
            // Integer.parseInt throws NumberFormatException when a counter column holds NULL or
            // non-numeric text, and that aborts the whole read.
            user.setSharedCount(Integer.parseInt(c.getString(idx_share_Count)));
            user.setFriendCount(Integer.parseInt(c.getString(idx_friend_Count)));
            user.setFollowerCount(Integer.parseInt(c.getString(idx_follower_Count)));
            user.setFollowTopicCount(Integer.parseInt(c.getString(idx_follow_topic_Count)));
            user.setMyTopicCount(Integer.parseInt(c.getString(idx_my_topic_Count)));
            user.setScore(Integer.parseInt(c.getString(idx_my_score)));
            user.setLevel(Integer.parseInt(c.getString(idx_user_level)));
            user.setConcerTopic(Integer.parseInt(c.getString(idx_concer_topic_Count)));
            
            users.add(user);
        }
        
        c.close();
        return users;

    }
    
    /**
     * Returns the first matching row, or null if there is none; a null name is looked up as the
     * text "null" through String.valueOf.
     */
    public UserProfile findUserByName(String Username) {
        String sql = "SELECT * FROM user WHERE username = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(Username)});

        ArrayList users = readUsers(c);
        if (users.size() != 0)
            return (UserProfile) users.get(0);
        else
            return null;
    }
    
    /**
     * The username serves only as the key here and is never changed.
     */
    public int updateUser(UserProfile user) {
        String userName = user.getUsername();
        String passwd = user.getPassword();
        String RealName = user.getRealName();
        String Mobile = user.getMobile();
        String Email = user.getEmail();
        String PhotoUrl = user.getPhotoUrl();
        String userId = user.getUserId();
        
        int shareCount = user.getSharedCount();
        int friendCount = user.getFriendCount();
        int followerCount = user.getFollowerCount();
        int followTopicCount = user.getFollowTopicCount();
        int myTopicCount = user.getMyTopicCount();
        int score = user.getScore();
        int level = user.getLevel();
        int concerTopic = user.getConcerTopic();
        
        ContentValues cv = new ContentValues();
        // Null text fields are skipped and keep their stored values; the counters below get no
        // such check.
        if(passwd!= null){
        	cv.put("password", digest(passwd));
        }
        if(RealName!=null){
        	cv.put("realname", RealName);
        }
        if(Mobile!=null){
        	cv.put("mobile", Mobile);
        }
        if(Email!=null){
        	cv.put("email", Email);
        }
        if(PhotoUrl!=null){
        	cv.put("photoUrl", PhotoUrl);
        }
        if(userId!=null){
        	cv.put("userId", userId);
        }
        
        // All counters are always overwritten, so a profile whose counters are 0 writes 0; pass
        // the current values to keep them.
        cv.put("sharedCount", shareCount +"");
        cv.put("friendCount", friendCount +"");
        cv.put("followerCount", followerCount +"");
        cv.put("followTopicCount", followTopicCount +"");
        cv.put("myTopicCount", myTopicCount +"");
        cv.put("score", score+"");
        cv.put("level", level+"");
        cv.put("concerTopic", concerTopic+"");

        // Returns the number of rows changed; 0 means no user has that name and is logged as an
        // error.
        int ref = db.update("user", cv,
        		"username = ?", new String[]{String.valueOf(userName)});
        if (ref > 0) {
            Logger.debug("Update user record. userName: " + userName);
        } else {
            Logger.error("Error while update a user record. userName: "
                    + userName);
        }
        return ref;
    }

    /**
     * Removes every user row.
     */
    public int deleteAll() {
        int ref = db.delete("user", null, null);
        Logger.debug("Delete all user record.");
        return ref;
    }
    
}

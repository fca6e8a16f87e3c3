/*
 * Loads a user's profile for HomePage and keeps the local database in step. A fetched profile is
 * inserted or updated in userDao and cached for currentPage. Its photos are saved to photoDao
 * under the requested id. On the own first page its topics are also saved as checked tags. When
 * the fetch fails, the stored record's photo list is refilled from photoDao instead.
 */
package com.lanneren.photoshare;

import java.util.List;

import com.lanneren.model.FeedItem;
import com.lanneren.model.PageResult;
import com.lanneren.model.UserProfile;
import com.lanneren.model.UserShare;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.TagDao;
import com.lanneren.task.PersonalIndexRequest;

final class HomeUserInfoLoader implements Runnable
{
    final HomePage page;

    HomeUserInfoLoader(HomePage homePage, String userId)
    {
        page = homePage;
        this.userId = userId;
    }

    /**
     * Tries the network first and falls back to the stored friend record. userInfoTask is posted
     * in every case, after any failure task.
     */
    @Override
    public final void run()
    {
        PersonalIndexRequest personalIndexRequest = new PersonalIndexRequest(page.getApplicationContext(), userId);
        page.userInfoResult = personalIndexRequest.execute();
        if (page.userInfoResult == 0)
        {
            // obtain userInfo
            page.currentInfo = (UserProfile) personalIndexRequest.getResult();

            // A null friendInfo is handled as no stored row, so the profile is inserted. Otherwise
            // the stored row is updated.
            if (page.friendInfo == null)
            {
                // topicCount is set from the topic list before saving, so three topics store 3.
                page.currentInfo.setTopicCount(page.currentInfo.getTopics().size());
                page.userDao.insertUser(page.currentInfo);
            }
            else
            {
            	page.currentInfo.setTopicCount(page.currentInfo.getTopics().size());
                page.userDao.updateUser(page.currentInfo);
            }

            page.pageCache.put(page.currentPage, page.currentInfo);

            // store the image links into the database
            List<FeedItem> photoList = page.currentInfo.getPhotos();
            // Photos are stored under this user id so the fallback below can rebuild the list with
            // loadSharesByUser.
            if (photoList != null && photoList.size() > 0)
            {
                FeedItem item = null;
                UserShare userShare = null;
                for (int i = 0; i < photoList.size(); i++)
                {
                    item = photoList.get(i);
                    userShare = new UserShare();
                    userShare.setImageUrl(item.getImageUrl());
                    userShare.setShareId(item.getShareId());
                    userShare.setTime(item.getTime());
                    userShare.setUsername(userId);
                    page.photoDao.saveShare(userShare);
                }
            }

            // Each topic becomes one tag row. An empty topic list writes none but still closes the
            // database.
            if (page.isOwnPage && page.currentPage == 1)
            {
                TagDao tagDao = new TagDao(DatabaseHelper.obtainReadable(page.getApplicationContext()));
                PageResult result;
                for (String tag : (List<String>) page.currentInfo.getTopics())
                {
                    result = new PageResult();
                    result.setTag(tag);
                    result.setIndex(0);
                    result.setChecked(true);
                    result.setState("1");
                    tagDao.saveTag(result);
                }

                DatabaseHelper.instance.close();
            }
        }
        else
        {
            // currentInfo now refers to the same object as friendInfo.
            page.currentInfo = page.friendInfo;
            if (page.currentInfo != null)
            {
                List<UserShare> images = page.photoDao.loadSharesByUser(userId);
                // Stored shares are turned back into FeedItems and appended to the profile's photo
                // list. With none stored, the list is left as it was.
                if (images != null && images.size() > 0)
                {
                    UserShare share = null;
                    FeedItem item = null;
                    for (int index = 0; index < images.size(); index++)
                    {
                        share = images.get(index);
                        item = new FeedItem();
                        item.setShareId(share.getShareId());
                        item.setTime(share.getTime());
                        item.setImageUrl(share.getImageUrl());
                        page.currentInfo.getPhotos().add(item);
                    }
                }
                // Cached only when a record exists, so the failure path leaves pageCache
                // unchanged.
                page.pageCache.put(page.currentPage, page.currentInfo);
            }
            else
            {

                // userInfoTask is still posted after this, with currentInfo left null.
                page.uiHandler.post(new HomeUserInfoFailure(this));
            }
        }

        page.uiHandler.post(page.userInfoTask);
    }

    private final String userId;
}

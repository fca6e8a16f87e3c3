/*
 * Lets the user pick friends for sharing from one list in which each group title row is followed
 * by that group's friends. onCreate reads the friends table ordered by groupid and collects group
 * names in the order they are first seen. It then builds itemsByPosition, which maps each list
 * position to a group name or a Friend; the group helpers recompute the same layout, so they agree
 * on positions only while friends and groupNames stay unchanged. checkStates arrives from the
 * caller under "checkState", holds a Boolean per list position, is updated on every row click and
 * is returned with the ids of checked friend rows when OK is pressed.
 */
package com.lanneren.photoshare;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lanneren.model.Friend;
import com.lanneren.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 选择分组或者好友
 */

public class SelectGroupAndFriend extends ListActivity implements
		View.OnClickListener {
	ArrayList friends = new ArrayList(); // 保存好友数据
	ArrayList groupNames; // 组名称

	ListView listView;
	private SQLiteDatabase database;

	// 保存每列的勾选状态。初始值为false
	HashMap checkStates;

	private SelectAdapter adapter;

	// value为好友或者组标题对象，key是该对象在listview中的位置
	HashMap itemsByPosition = new HashMap();

	// 获取某个组子项所在的位置,参数为组标题所在位置
	private ArrayList getGroupPositions(int groupPosition) {
		ArrayList result = new ArrayList();

		HashMap groupChildren = buildGroupChildMap();

		// The header-to-children map is rebuilt on each call; the result is null when
		// groupPosition is not a header position, since only header positions are keys.
		result = (ArrayList) groupChildren.get(groupPosition);

		return result;
	}

	/**
	 * Lays positions out as a header, then every friend whose group name equals it, then the next
	 * header. Example: group A with 2 friends and group B with 3 gives A at 0, its friends at 1
	 * and 2, B at 3 and its friends at 4 to 6.
	 */
	private HashMap buildPositionMap() {
		HashMap pMap = new HashMap();

		int cnt = friends.size();
		int position = 0;

		for (int i = 0; i < groupNames.size(); i++) {
			pMap.put(position, groupNames.get(i)); // 该相应位置为组标题项
			position++;
			for (int j = 0; j < cnt; j++) {
				Friend friend = (Friend) friends.get(j);
				if (friend.getGroupName().equals(groupNames.get(i))) {
					pMap.put(position, friends.get(j)); // 该相应位置为好友项
					position++;
				}
			}
		}
		return pMap;
	}

	// 保存所有的组标题及其好友所在的位置
	// 返回的对象结构就象这样：<组标题位置：<组所有好友的位置>>
	private HashMap buildGroupChildMap() {
		HashMap groupChild = new HashMap();

		// 所有好友数量
		int cnt = friends.size();

		// position第一组标题
		int position = 0;

		for (int i = 0; i < groupNames.size(); i++) {
			position++; // 需要加上组标题的一项
			ArrayList childPositions = new ArrayList();

			for (int j = 0; j < cnt; j++) {
				Friend friend = (Friend) friends.get(j);

				// 对于每个组，构造一个arraylist存放该组下每行的位置索引。
				if (friend.getGroupName().equals(groupNames.get(i))) {
					// 子项的位置从1、2、3开始
					childPositions.add(position);
					position++;
				}
			}
			// position now points one past the group's last child, so subtracting the child count
			// and one more gives the header position. In the A/B example A ends at 3, so its key
			// is 3-1-2 = 0; B ends at 7, so its key is 7-1-3 = 3, matching buildPositionMap.
			groupChild.put(position - 1 - childPositions.size(), childPositions); // 以组标题位置为key，子项位置列表为value
		}
		return groupChild;
	}

	/**
	 * Adds the index j of each group's first friend in friends to the number i of earlier headers.
	 * This equals the header position only when each group's friends sit together in friends: with
	 * A(2) and B(3), B's first friend has j = 2, so its header is 1+2 = 3.
	 */
	public final ArrayList getGroupHeaderPositions() {
		ArrayList pos = new ArrayList(); // 用于保存组头的位置索引。
		int cnt = friends.size();

		for (int i = 0; i < groupNames.size(); i++) {
			for (int j = 0; j < cnt; j++) {
				Friend friend = (Friend) friends.get(j);
				// 找到该组的第一个好友，i + j即为组头的位置
				if (friend.getGroupName().equals(groupNames.get(i))) {
					pos.add(i + j);
					break;
				}
			}
		}
		return pos;
	}

	public void onClick(View v) {
		Intent dataIntent = new Intent(); // 返回时候带的数据
		switch (v.getId()) {
		// 点击确定选择按钮
		case R.id.selectfriendokbtn:

			ArrayList<String> friendIds = new ArrayList<String>();

			// Positions 0 through checkStates.size()-1 are read, and each state is cast to
			// Boolean.
			int len = checkStates.size();

			for (int i = 0; i < len; i++) {
				// 把处于勾选项的好友id加入friendIds数组
				if ((Boolean)checkStates.get(i)) {
					try{
						// A header position holds a group name String, so the cast fails and the
						// catch skips it; only Friend rows add an id.
						Friend f = (Friend) itemsByPosition.get(i);
						friendIds.add(f.getFriendId());
					}catch (Exception e) {
					}
				}
			}

			// An empty selection returns RESULT_CANCELED, so the caller handles it the same way as
			// the cancel button.
			if (friendIds.size() > 0) {
				Bundle bundle = new Bundle();
				// 传递所有选中的好友id
				bundle.putStringArrayList("friendIds", friendIds);
				// 传递选中的状态，下次点击时需要用到
				bundle.putSerializable("checkState", checkStates);
				dataIntent.putExtras(bundle);
				setResult(RESULT_OK, dataIntent);
			}else {
				setResult(RESULT_CANCELED, dataIntent);
			}
			
			this.finish();
			break;
		case R.id.selectfriendcancelbtn:
			setResult(RESULT_CANCELED, dataIntent);
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉顶部的标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载布局文件
		setContentView(R.layout.selectgroupandfriend);

		// 获取传递的checkStates，为了保存上次的选择状态
		Bundle bundle = getIntent().getExtras();
		// The caller's map is used as the state store itself, and every click writes into it.
		checkStates = (HashMap) bundle.getSerializable("checkState");

		listView = (ListView) getListView();

		ArrayList listFriends = new ArrayList();
		database = DatabaseHelper.obtainReadable(this);
		
		String[] mProjection = new String[]{
                "_id",
                "groupid",
                "groupname",
                "friendname",
                "friendid",
                "photourl",
                "realname",
        };
		
		// Ordering by groupid brings the rows of one group out together, and the position helpers
		// count on that.
		Cursor quickProjection = database.query("friends", mProjection, null, null, null, null, "groupid");
		
		groupNames = new ArrayList(); 

		if (quickProjection.moveToFirst()) {
			do {
				Friend friend = new Friend();
				String friend_name = quickProjection.getString(quickProjection
						.getColumnIndex("friendname"));
				String photo_url = quickProjection.getString(quickProjection
						.getColumnIndex("photourl"));
				String groupName = quickProjection.getString(quickProjection
						.getColumnIndex("groupname"));
				String friendId = quickProjection.getString(quickProjection
						.getColumnIndex("friendid"));
				
				String realName = quickProjection.getString(quickProjection
						.getColumnIndex("realname"));

				friend.setFriendName(friend_name);
				friend.setPhotoUrl(photo_url);
				friend.setGroupName(groupName);
				friend.setFriendId(friendId);
				friend.setRealName(realName);

				listFriends.add(friend);

				// contains keeps each group name once, in the order it first appears.
				if (!groupNames.contains(groupName)) {
					groupNames.add(groupName);
				}
			} while (quickProjection.moveToNext()); // 移动到下一项

		}
		quickProjection.close();

		DatabaseHelper.instance.close();

		friends = listFriends;
		// Built only after friends and groupNames are filled, because buildPositionMap reads both.
		itemsByPosition = buildPositionMap();

		adapter = new SelectAdapter(this, this);
		listView.setAdapter(adapter);

		Button okButton = (Button) findViewById(R.id.selectfriendokbtn);
		Button cancelButton = (Button) findViewById(R.id.selectfriendcancelbtn);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// 预先获取所有组头的视图
		ArrayList positions = getGroupHeaderPositions();
		ListView lv = listView;
		for (int i = 0; i < positions.size(); i++) {
			int groupPosition = ((Integer) positions.get(i)).intValue();
			// Each header row is built once up front. The child-click path below calls setChecked
			// on the header CheckBox returned by getItem without a null check.
			adapter.getView(groupPosition, null, lv);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onListItemClick(ListView gl, View v, int groupPosition,
			long id) { 
		// View type 1 is handled as a group title row; any other type is handled as a friend row.
		int viewType = adapter.getItemViewType(groupPosition);
		if (viewType == 1) { // 点击组标题项
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.selitem_friend);
			checkBox.toggle();
			checkStates.put(groupPosition, checkBox.isChecked());
			// 然后把该组标题下面的所有行都和组标题的状态保持一致
			ArrayList groupPos = getGroupPositions(groupPosition);
			for (int i = 0; i < groupPos.size(); i++) {
				int child = ((Integer) groupPos.get(i)).intValue();
				CheckBox itemCkb = (CheckBox) gl.getAdapter().getItem(child);
				// A row never shown has no CheckBox yet; invalidateViews below binds it from checkStates.
				if (itemCkb != null) {
					itemCkb.setChecked(checkBox.isChecked());
				}
				checkStates.put(child, checkBox.isChecked());
			}
		} else {// 点击子项
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.selitem_friend);
			checkBox.toggle();
			checkStates.put(groupPosition, checkBox.isChecked());

			HashMap groupChild = buildGroupChildMap(); // 存放保存着所有组和在列表中位置的hashmap合集

			Iterator iterator = groupChild.entrySet().iterator();
			// Each header's child list is searched for the clicked position. A position belongs to
			// exactly one group, so HashMap iteration order does not change the result.
			int gPos = 0;// gPosition保存当前子项所在组标题的位置索引，找不到时为0
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				int key = Integer.valueOf(entry.getKey().toString()); // key是组标题位置索引值

				ArrayList gPositions = (ArrayList) groupChild.get(key);

				// 找到当前子项gPosition所在的组
				if (gPositions.contains(groupPosition)) {
					gPos = key;
					break;
				}
			}
			// 找到当前子项所在的组
			CheckBox groupCkb = (CheckBox) gl.getAdapter().getItem(gPos);
			if (!checkBox.isChecked()) { // 如果子项为非勾选状态，则把组设置为非勾选
				groupCkb.setChecked(false);
				checkStates.put(gPos, groupCkb.isChecked());

			} else { // 如果是勾选的，还需要进行组判断判断
				// A checked child ticks the header only when every child's stored state is true.
				// The loop stops at the first false and sets the header on reaching the last
				// child. Example: children 4, 5 and 6 with 4 and 6 true; clicking 5 makes all
				// three true, so header 3 is checked.
				ArrayList gPositions = getGroupPositions(gPos);

				for (int i = 0; i < gPositions.size(); i++) {
					int child = ((Integer) gPositions.get(i)).intValue();
					boolean isChecked = (Boolean) checkStates.get(child);
					if (!isChecked) {
						break;
					}
					if (i == gPositions.size() - 1) {
						groupCkb.setChecked(true);
						checkStates.put(gPos, groupCkb.isChecked());
					}
				}
			} 
		}
		// 刷新列表显示勾选状态
		listView.invalidateViews();
	}
}

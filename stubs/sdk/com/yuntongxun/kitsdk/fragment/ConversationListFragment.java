package com.yuntongxun.kitsdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Stand-in for the Yuntongxun IM kit's conversation list, which no registry serves; the chat service is not
 * rebuilt, so the list holds no conversations. Written from its hosts (MainActivity, Activity_MyMsg), which
 * implement the two callbacks below: the host gets the list to add its header rows (links to the
 * app's own message screens), and is told the unread count once it is known (none).
 */
public class ConversationListFragment extends Fragment {

	/** Lets the host add to the list and tells the kit who is sending. */
	public interface OnInitFragment {
		void initFragment(ListView lv);

		ArrayList<String> onGetSender();
	}

	public interface OnUpdateMsgUnreadCountsListener {
		void OnUpdateMsgUnreadCounts();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity activity = getActivity();
		ListView lv = new ListView(activity);
		if (activity instanceof OnInitFragment) {
			((OnInitFragment) activity).initFragment(lv);
		}
		lv.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>()));
		return lv;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() instanceof OnUpdateMsgUnreadCountsListener) {
			((OnUpdateMsgUnreadCountsListener) getActivity()).OnUpdateMsgUnreadCounts();
		}
	}
}

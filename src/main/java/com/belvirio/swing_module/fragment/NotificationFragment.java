/*
 * Shows the user's notifications in a list that loads more as the user scrolls to its end. Each
 * page from NotificationClient is appended to notificationList, which backs the adapter. Two flags
 * keep to one request at a time and stop loading once the server returns an empty page. Tapping a
 * row marks it read on the server and locally, opens its link in MainActivity and closes the
 * sliding panel.
 */
package com.belvirio.swing_module.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.system.model.NotificationModel;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;
import com.belvirio.swing_module.system.network.NotificationClient;
import com.belvirio.swing_module.system.network.NotificationClientResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification panel: the user's notifications, a page at a time.
 */
public class NotificationFragment extends Fragment {

    /**
     * The adapter's backing list; rows are only ever appended, in page order.
     */
    private final List<NotificationModel> notificationList = new ArrayList<>();
    private ArrayAdapter<NotificationModel> notificationAdapter;
    /**
     * True while a page request is outstanding, so repeated scroll events send no duplicate
     * request.
     */
    private boolean isLoading;
    /**
     * Set once a page comes back empty; after that, this view sends no further request.
     */
    private boolean isLastPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);

        // text1 is given so ArrayAdapter has a field to fill, but getView overwrites both lines
        // from the model.
        notificationAdapter = new ArrayAdapter<NotificationModel>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, notificationList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                NotificationModel notification = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(notification.getContent());
                ((TextView) row.findViewById(android.R.id.text2)).setText(notification.getRegistrationDateTime());
                // Read rows are light gray, unread rows white.
                row.setBackgroundColor(notification.isRead() ? Color.LTGRAY : Color.WHITE);
                return row;
            }
        };
        listView.setAdapter(notificationAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last row is on screen: with 20 rows, first visible 14 and 6
                // visible gives 20 >= 20. The zero check skips the call made before any row
                // exists.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NotificationModel notification = notificationList.get(position);
                NotificationClient.updateNotificationStatOperation(notification.getNotifyId(), getActivity(), new CommonClientResponseHandler());
                notification.setRead(true);
                // The cast needs the fragment to sit in a MainActivity.
                MainActivity mainActivity = (MainActivity) getActivity();
                if (notification.getNotifyLinkUrl() != null) {
                    mainActivity.loadUrl(notification.getNotifyLinkUrl());
                }
                mainActivity.slidingFragmentRemove();
            }
        });

        // The page index is static and shared, so it is reset to the first page before this view's
        // first load.
        NotificationClient.notificationPageIdx = 1;
        loadNextPage();
        return listView;
    }

    private void loadNextPage() {
        // Together these checks make a scroll during a request, or after the end, do nothing.
        if (isLoading || isLastPage) {
            return;
        }
        isLoading = true;
        NotificationClient.getNotificationListOperation(NotificationClient.notificationPageIdx, getActivity(), new NotificationClientResponseHandler() {
            @Override
            public void onSuccess(int statusCode, List<NotificationModel> result) {
                isLoading = false;
                isLastPage = result.isEmpty();
                notificationList.addAll(result);
                notificationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                // Clearing the flag lets the next scroll to the end send the request again.
                isLoading = false;
            }
        });
    }
}

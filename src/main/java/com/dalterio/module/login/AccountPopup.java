/*
 * Shows a drop-down list of saved accounts under a view and reports picks, removals and dismissal
 * back to its caller. The constructor builds the ListView, PopupWindow and adapter once, and
 * showAt only toggles that same popup. The outer list is handed to the adapter by reference, so a
 * delete in the adapter also changes what the click handlers read by position. Deleting an account
 * also removes it from AccountRecords. Deleting the last one clears the saved account in
 * AccountStore and closes the popup.
 */
package com.dalterio.module.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.utils.DisplayUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.login.data.AccountRecords;
import com.dalterio.module.login.model.AccountInfo;

import java.util.ArrayList;

/**
 * Wraps one PopupWindow around a ListView of accounts. Callers get results through
 * AccountPopupListener.
 */
public class AccountPopup {

    private Context context;
    private PopupWindow popup;
    private ListView listView;
    /**
     * Shared with the adapter as the same ArrayList instance, so positions seen by the item click
     * handlers stay in step with rows removed by the delete button.
     */
    private ArrayList<AccountInfo> accounts;
    private AccountPopupListener listener;
    /**
     * Popup width in pixels, handed straight to the PopupWindow. The height is fixed separately in
     * init.
     */
    private int width;
    private AccountAdapter adapter;
    /**
     * Fixed for the life of the popup. When true, every row's delete icon is set to GONE.
     */
    private boolean hideDelete;


    /**
     * Builds everything up front. A null or empty list is allowed here, and showAt then refuses to
     * show.
     */
    public AccountPopup(Context context, int width, ArrayList<AccountInfo> accounts, boolean hideDelete, AccountPopupListener listener) {
        this.context = context;
        this.accounts = accounts;
        this.hideDelete = hideDelete;
        init(width, listener);
    }

    /**
     * Order matters: the listeners reference popup, which is assigned only later in this method.
     * They only run after the popup exists, and they still check popup for null.
     */
    private void init(int width, AccountPopupListener listener) {
        this.width = width;
        this.listener = listener;
        listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(Color.WHITE);
        listView.setFocusable(false);
        listView.setDivider(new ColorDrawable(Color.parseColor("#CCCCCC")));
        listView.setDividerHeight(1);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_account_pop_bg", context));
        // Tapping a row reports that account and closes the popup. Closing the popup also fires
        // onDismissed through the dismiss listener set below.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener != null) {
                    listener.onAccountSelected(accounts.get(i));
                }
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
        // A long press does exactly what a tap does. Returning true consumes the event so a normal
        // click does not fire as well.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener != null)
                    listener.onAccountSelected(accounts.get(i));
                if (popup != null)
                    popup.dismiss();
                return true;
            }
        });
        // The height is a constant 138 passed through DisplayUtils.dip2px, whatever the number of
        // rows, and the list scrolls inside it. The true flag makes the window focusable.
        popup = new PopupWindow(listView, width, DisplayUtils.dip2px(context, 138.0F), true);
        // A non-null background lets outside touches and the back key dismiss the popup, which
        // older platform versions require alongside setOutsideTouchable.
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        adapter = new AccountAdapter(context, accounts);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Fires for every way the popup closes: row tap, outside touch, the showAt toggle, or a
        // delete that empties the list.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
    }

    /**
     * Shows the popup below the given view, or dismisses it when it is already showing or there is nothing to list.
     */
    public void showAt(View positionView, int xOff, int yOff) {
        if (popup == null) {
            return;
        }
        if (accounts == null || accounts.size() == 0) {
            popup.dismiss();
            return;
        }
        if (popup.isShowing()) {
            popup.dismiss();
            return;
        }

        // From N on, the popup is placed by absolute window coordinates. For example, a view at
        // window y 300 with height 80 and yOff 10 puts the popup top at y 390, with x taken as
        // xOff alone. Older versions use showAsDropDown, which ignores xOff and yOff.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            positionView.getLocationInWindow(location);
            popup.showAtLocation(positionView, Gravity.NO_GRAVITY, xOff, location[1] + positionView.getHeight() + yOff);
        } else {
            popup.showAsDropDown(positionView);
        }
    }

    /**
     * Binds each AccountInfo to a recycled row, showing its vname and a delete icon.
     */
    private class AccountAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<AccountInfo> accounts;

        public AccountAdapter(Context context, ArrayList<AccountInfo> accounts) {
            this.context = context;
            this.accounts = accounts;
        }

        @Override
        public int getCount() {
            return accounts == null ? 0 : accounts.size();
        }

        @Override
        public Object getItem(int i) {
            return accounts.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, because the list has no stable keys and rows
            // shift after deletes.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // The ViewHolder stored in the view's tag lets a recycled row skip the findViewById
            // lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("rsdk_user_account_pop_item_layout", context), null);
                holder = new ViewHolder();
                holder.contentLayout = convertView.findViewById(ResourceUtils.getId("rsdk_user_api_content_rl", context));
                holder.nameText = convertView.findViewById(ResourceUtils.getId("rsdk_user_api_name_tv", context));
                holder.deleteImage = convertView.findViewById(ResourceUtils.getId("rsdk_user_api_del_img", context));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(accounts.get(position).getVname());
            if (hideDelete) {
                holder.deleteImage.setVisibility(View.GONE);
            }
            // A fresh listener is attached on every bind, so the position it captures always
            // matches the row currently shown.
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Visitor accounts and regular accounts are dropped from AccountRecords
                    // through different calls. Either way the row leaves the shared list.
                    if (accounts.get(position).isVisitor()) {
                        AccountRecords.removeVisitorAccount(context);
                        accounts.remove(position);
                    } else {
                        AccountRecords.removeAccount(context, accounts.get(position));
                        accounts.remove(position);
                    }
                    // An empty list also wipes the single saved account. Otherwise the list
                    // redraws and the new first entry is offered as the replacement through
                    // onAccountRemoved.
                    if (accounts.size() == 0) {
                        AccountStore.clearAccount(context);
                        if (popup.isShowing()) {
                            popup.dismiss();
                        }
                    } else {
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onAccountRemoved(accounts.get(0));
                        }
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private RelativeLayout contentLayout;
            private TextView nameText;
            private ImageView deleteImage;
        }
    }

    /**
     * Callbacks from the popup. onAccountRemoved receives the first remaining account, not the one
     * that was deleted.
     */
    public interface AccountPopupListener {
        public void onDismissed();

        public void onAccountSelected(AccountInfo selectedAccount);

        public void onAccountRemoved(AccountInfo account);
    }

}

/*
 * Shows a settings screen with a back button, a title and a list of five fixed entries. onCreate
 * wraps each title in a SettingItem and gives the list to SettingAdapter. getView builds each row
 * and attaches a click handler. A tap either opens another activity or, on row 1, flips the ON/OFF
 * setting stored through YDatabaseManager. Row position alone decides behaviour, so the order of
 * menuTitles must match the switch in getView.
 */
package activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ssg.bang.R;

import app.db.YDatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity{
    //뒤로가기
    RelativeLayout sideButton;
    TextView titleView;
    Context activityContext;
    //설정 항목들
    List<SettingItem> items;
    SettingAdapter adapter;
    ListView listView;
    /**
     * Array index becomes list position. Index 1 is the only toggle row; the others open screens.
     */
    final String[] menuTitles = {"닉네임 변경", "적립 ON/OFF", "이용약관", "개인정보 취급방침", "회원탈퇴"};


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);


    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // 뒤로가기 activity와의 연결
        sideButton = (RelativeLayout)findViewById(R.id.relay_side);
        // Routes the on-screen back button through onBackPressed, so it behaves like the device
        // back key.
        sideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //title바를 설정합니다.
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(R.string.setting);
        activityContext=this;
        //시작할때
        listView = (ListView)findViewById(R.id.recycler);

        // Every item starts enabled. Row 1's real state is read from storage whenever its row is
        // drawn.
        items = new ArrayList<SettingItem>();
        for(String item : menuTitles) {
            items.add(new SettingItem(item));
        }
        adapter = new SettingAdapter(items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class SettingItem {
        String title;
        boolean enabled;

        public SettingItem(String title) {
            this.enabled = true;
            this.title = title;
        }

        /**
         * Persists at once. The value written is always the window setting, whatever the item, and
         * getView calls toggle only for position 1.
         */
        public void toggle() {
            enabled = !enabled;
            YDatabaseManager.getInstance().saveWindowOn(enabled);
        }

        public String getTitle() {return this.title;}

        public boolean isEnabled() {return this.enabled;}
    }
    /**
     * Caches a row's child views. It is a static nested class, so it keeps no activity reference.
     */
    public static final class SettingViewHolder {
        TextView titleText;
        ImageView clickImage;
        RelativeLayout rowLayout;
        ImageView toggleImage;

        public SettingViewHolder(View v) {
            titleText = (TextView) v.findViewById(R.id.rec_setting_word);
            clickImage = (ImageView)v.findViewById(R.id.click_img);
            rowLayout = (RelativeLayout) v.findViewById(R.id.rec_scale);
            toggleImage = (ImageView)v.findViewById(R.id.window_onoff);
        }
    }


    public class SettingAdapter extends BaseAdapter {
        private List<SettingItem> items;
        /**
         * Null is rejected. The list is stored as given, so the adapter and the activity share one
         * list.
         */
        SettingAdapter(List<SettingItem> modelData) {
            if (modelData == null) {
                throw new IllegalArgumentException(
                        "modelData must not be null");
            }
            this.items = modelData;
        }

        /**
         * Picks the on or off drawable for the toggle row.
         */
        public void setToggleImage(boolean isOn, ImageView toggleImage) {
            if (isOn) toggleImage.setImageResource(R.drawable.setting_on);
            else toggleImage.setImageResource(R.drawable.setting_off);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, which holds because the list never changes after
            // onCreate.
            return position;
        }

        @Override
        public View getView (final int position, View view, ViewGroup parent) {
            Context context = parent.getContext();

            // Reuses a recycled row when one is offered; attachToRoot is false because the
            // ListView adds the row itself.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.setting_recycler, parent, false);
            }
            // A new holder is built on every call, so the child lookups repeat even for recycled
            // rows.
            final SettingViewHolder holder = new SettingViewHolder(view);
            final SettingItem item = this.items.get(position);

            holder.titleText.setText(item.getTitle());

            // Row 1 reloads the saved state on every draw. Example: saved off gives enabled false
            // and the off image; a tap flips it to true, saves it and shows the on image.
            if (position==1) {
                holder.clickImage.setVisibility(View.GONE);
                holder.toggleImage.setVisibility(View.VISIBLE);
                boolean on = YDatabaseManager.getInstance().isWindowOn();
                item.enabled = on;
                setToggleImage(item.isEnabled(), holder.toggleImage);
            }
            else {
                holder.toggleImage.setVisibility(View.GONE);
                holder.clickImage.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on each bind and captures this call's position and holder,
            // so a recycled row acts for its current position.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Every other position opens an activity without animation, and results return
                    // to onActivityResult, which only calls super.
                    switch(position) {
                        case 0:
                            intent = new Intent(SettingActivity.this, NickNameNewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivityForResult(intent, 0);
                            // no animation
                            SettingActivity.this.overridePendingTransition(0, 0);
                            break;

                        case 1:
                            item.toggle();
                            setToggleImage(item.isEnabled(), holder.toggleImage);
                            break;

                        case 2:
                            intent = new Intent(SettingActivity.this, WebviewTermActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivityForResult(intent, 0);
                            // no animation
                            SettingActivity.this.overridePendingTransition(0, 0);
                            break;

                        case 3:
                            intent = new Intent(SettingActivity.this, WebviewPrivacyActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivityForResult(intent, 0);
                            // no animation
                            SettingActivity.this.overridePendingTransition(0, 0);
                            break;

                        case 4:
                            intent = new Intent(SettingActivity.this, WidthdrawNewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivityForResult(intent, 0);
                            // no animation
                            SettingActivity.this.overridePendingTransition(0, 0);
                            break;
                    }

                }
            });

            return view;
        }
    }
}

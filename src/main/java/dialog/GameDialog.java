package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ssg.bang.R;

import app.promo.Mission;
import global.AppUtils;
import global.ItemHandler;
import global.ServerConfig;
import ui.surfaceview.BallGameView;
import ui.surfaceview.CompassSurfaceView;
import ui.surfaceview.CupGameView;
import ui.surfaceview.GameBitmaps;
import ui.surfaceview.NationGameView;
import ui.surfaceview.ShakeSurfaceView;
import ui.surfaceview.WaterGameView;

/**
 * 미션 팝업. Shows the mission, or with none the no-mission image and text of the server config,
 * and lets the user choose. After dismissal getResult() gives RESULT_MISSION (carry out the
 * mission), RESULT_HOME (go to the intro), RESULT_OFFER (open the offer wall), or 0 if it was
 * just closed.
 * A type 7 mission is played here: its appPackage names the game (GameBitmaps.TYPE_*, 5 for the
 * shake game, or 6 to 8 for NationGameView). The mission is saved first, since the game marks the newest uncleared
 * saved mission when the round ends, and then the game view dismisses the dialog itself.
 * MISSION_PEDOMETER ("2", which BangService reports as the pedometer) starts BangService's step
 * count instead of a game.
 */
public class GameDialog extends Dialog {

    public static final int RESULT_MISSION = 100;
    public static final int RESULT_HOME = 200;
    public static final int RESULT_OFFER = 300;

    /** The type 7 mission that BangService counts as the pedometer, not a game. */
    public static final String MISSION_PEDOMETER = "2";

    Mission mission;
    int result;

    View missionPanel;
    FrameLayout gameContainer;

    public GameDialog(Context context, Mission mission) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mission = mission;
    }

    public int getResult() {
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen, so that a game view never changes size once it runs.
        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        lpWindow.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8F;
        lpWindow.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lpWindow.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.dialog_game);

        missionPanel = findViewById(R.id.mission_panel);
        gameContainer = (FrameLayout) findViewById(R.id.game_container);
        ImageView image = (ImageView) findViewById(R.id.mission_image);
        TextView text = (TextView) findViewById(R.id.mission_text);
        TextView progress = (TextView) findViewById(R.id.mission_progress);
        TextView point = (TextView) findViewById(R.id.mission_point);
        View start = findViewById(R.id.mission_start);

        if (mission == null) {
            showImage(image, ServerConfig.getInstance().getNoMissionImageUrl());
            showHtml(text, ServerConfig.getInstance().getNoMissionText());
            progress.setVisibility(View.GONE);
            point.setVisibility(View.GONE);
            start.setVisibility(View.GONE);
        } else {
            showImage(image, mission.bannerImage);
            showHtml(text, mission.context);
            showHtml(progress, mission.progressText);
            point.setText(getContext().getString(R.string.game_mission_point, mission.point));
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickStart();
                }
            });
        }

        findViewById(R.id.go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result = RESULT_HOME;
                dismiss();
            }
        });
        findViewById(R.id.go_offer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result = RESULT_OFFER;
                dismiss();
            }
        });
        findViewById(R.id.game_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    void onClickStart() {
        result = RESULT_MISSION;
        if (mission.type == Mission.MISSON_TYPE_ACTION_COMPLETE && MISSION_PEDOMETER.equals(mission.appPackage)) {
            // 만보기: BangService 가 take_time_sec 동안 걸음을 세어 걸음당 target_url 포인트를 준다
            ItemHandler.saveItem(mission);
            getContext().sendBroadcast(new Intent(getContext().getString(R.string.BROADCAST_PEDOMETER))
                    .putExtra("minute", mission.takeTimeSec / 60)
                    .putExtra("ratio", mission.targetUrl));
        } else if (mission.type == Mission.MISSON_TYPE_ACTION_COMPLETE) {
            View game = createGameView();
            if (game != null) {
                ItemHandler.saveItem(mission);
                missionPanel.setVisibility(View.GONE);
                gameContainer.addView(game, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                gameContainer.setVisibility(View.VISIBLE);
                return;
            }
        }
        dismiss();
    }

    /**
     * The game named by the mission's appPackage, or null when it names none.
     */
    private View createGameView() {
        int game;
        try {
            game = Integer.parseInt(mission.appPackage);
        } catch (NumberFormatException e) {
            return null;
        }
        switch (game) {
            case GameBitmaps.TYPE_BALL:
                return new BallGameView(getContext(), this, mission);
            case GameBitmaps.TYPE_WATER:
                return new WaterGameView(getContext(), this, mission);
            case GameBitmaps.TYPE_INCLINATION:
                return new CompassSurfaceView(getContext(), this, mission);
            case GameBitmaps.TYPE_TOUCH:
                return new CupGameView(getContext(), this, mission);
            case 5:
                // TYPE_SHAKE (2) is the pedometer's code, so the shake game takes the free 5.
                return new ShakeSurfaceView(getContext(), this, mission);
            case 6:
            case 7:
            case 8:
                // NationGameView picks its ball from the same code: 6 nation, 7 sovereignty, 8 truth.
                return new NationGameView(getContext(), this, mission);
            default:
                return null;
        }
    }

    private void showImage(ImageView view, String url) {
        if (AppUtils.isBlank(url)) {
            view.setVisibility(View.GONE);
        } else {
            Glide.with(getContext()).load(url).into(view);
        }
    }

    private void showHtml(TextView view, String html) {
        if (AppUtils.isBlank(html)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(Html.fromHtml(html));
        }
    }
}

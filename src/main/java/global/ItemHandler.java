/*
 * Acts on a promotion mission the user picks: handleItem saves it through YDatabaseManager, opens
 * the store, uninstaller, browser, target app, dialer or mail composer according to the mission
 * type, and then shows a toast. markFirstUnclearedItem separately marks one pending set mission
 * complete.
 */
package global;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.db.MissionCompleteLog;
import app.db.YDatabaseManager;
import app.promo.Mission;

import java.util.Collections;
import java.util.List;

public class ItemHandler {

    static public void markFirstUnclearedItem(int setItemNum) {
        // The list is reversed in place, so the scan starts from its last entry and completes the
        // last state-0 mission of the original order, stopping after one; an empty list or a list
        // with no state-0 entry changes nothing.
        List<MissionCompleteLog> setMissionList = YDatabaseManager.getInstance().getSetMissionList();
        if (setMissionList.size() > 0) {
            Collections.reverse(setMissionList);
            for (int i = 0; i < setMissionList.size(); i++) {
                MissionCompleteLog log = setMissionList.get(i);
                if (log.state == 0) {

                    Logger.logDebug(
                            "item.setClear(clear) : " + setItemNum
                    );
                    YDatabaseManager.getInstance().completeSetMission(log.missionIdx, setItemNum);
                    return;
                }
            }
        }
    }

    static public void handleItem(Context context, Mission item) {

        // Saving comes before the action, so the mission is recorded even when the action below
        // fails.
        YDatabaseManager.getInstance().saveMission(item);

        switch (item.type) {
            case Mission.MISSON_TYPE_APP_INSTALL: // open store page
                // openMarket handles a missing store app itself by switching to the web page, and
                // a blank package opens this app's own page.
                AppUtils.openMarket(context, item.appPackage);
                break;
            case Mission.MISSON_TYPE_APP_UNINSTALL: // uninstall app
                try {
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + item.appPackage));
                    context.startActivity(intent);
                } catch (Exception e) {

                }
                break;
            case Mission.MISSON_TYPE_WEB_SEARCH: // open link in browser
                try {
                    AppUtils.openBrowser(context, item.targetUrl);
                } catch (Exception e) {
                }
                break;
            case Mission.MISSON_TYPE_APP_EXECUTE: // launch app

                try {
                    // getLaunchIntentForPackage returns null for an app that is not installed or
                    // has no launcher; startActivity then throws, and the catch skips the action.
                    Intent launchIntent = context.getPackageManager()
                            .getLaunchIntentForPackage(item.appPackage);
                    context.startActivity(launchIntent);

                } catch (Exception e) {
                }
                break;
            case Mission.MISSON_TYPE_NOTHING: // dial, invite, mail or market

                try {
                    if (!AppUtils.isBlank(item.targetUrl)) {

                        if (item.targetUrl.equals("dial")) {

                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            | Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            );
                            context.startActivity(intent);

                        } else if (item.targetUrl.equals("invite")) {

                        } else if (item.targetUrl.contains("mailto:")) {
                            Intent retintent = new Intent(Intent.ACTION_SENDTO);
                            retintent.setType("text/plain");
                            retintent.putExtra(Intent.EXTRA_SUBJECT, "미션 메일보내기");
                            retintent.putExtra(Intent.EXTRA_TEXT, "");
                            retintent.setData(Uri.parse(item.targetUrl));
                            context.startActivity(retintent);

                        } else if (item.targetUrl.contains("market://")) {
                            AppUtils.openLinkOrMarket(context, item.targetUrl);
                        }
                    }
                } catch (Exception e) {
                }

                break;
            default:
                break;
        }
        // Shown after every case that returns normally, including cases whose action a caught
        // exception skipped.
        Toast.makeText(context,
                "미션 확인후 자동 적립 됩니다. ", Toast.LENGTH_SHORT).show();
    }

    static public void saveItem(Mission item) {
        YDatabaseManager.getInstance().saveMission(item);
    }

}

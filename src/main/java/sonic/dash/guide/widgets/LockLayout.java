/*
 * Shows a lock overlay over a tab item, offering to unlock it with coins kept in SharedPrefs or to
 * open an incentivised app wall to earn more. setPrice must run first: it stores the item and
 * callback that the button listeners and the purchase flow later read. The button listeners are
 * attached whenever the window becomes visible. Buying passes through a confirmation dialog, then
 * marks the item free in the database, writes the new balance and reports it to the callback and
 * the tracker.
 */
package sonic.dash.guide.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inappertising.ads.activities.RecyclerAppwallActivity;
import com.inappertising.ads.tracking.ModernTracker;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import sonic.dash.guide.R;
import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.elements.TabItem;
import sonic.dash.guide.sharedpreferences.SharedPrefs;

public class LockLayout extends LinearLayout implements View.OnClickListener {

    private TabItem tabItem;
    private OnItemBuyed listener;

    public LockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Expects the layout's children to be inflated already, since it looks up R.id.unlockText
     * immediately.
     */
    public void setPrice(TabItem tabItem, OnItemBuyed listener) {
        this.tabItem = tabItem;
        this.listener = listener;
        TextView unlockText = findViewById(R.id.unlockText);
        unlockText.setText("You can unlock this page for " + Integer.toString(tabItem.getPrice()) + " coins");

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Buttons are wired only when an item is set, so calling setPrice after the window is
        // already visible leaves them inactive until the next visibility change.
        if (visibility == View.VISIBLE && tabItem != null) {
            findViewById(R.id.unlock).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyItem();
                }
            });

            findViewById(R.id.freeCoins).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showIncentAppWall(true, "Install it", false, "Coins");
                }
            });
        }
    }

    public void buyItem() {
        final SharedPrefs sharedPrefs = new SharedPrefs(getContext());
        // The check is strict: with 50 coins and a price of 50 the confirm dialog appears, while
        // 30 coins against 50 shows the "Sorry" dialog instead.
        if (sharedPrefs.getCoins() < tabItem.getPrice()) {
            new AlertDialog.Builder(getContext()).setTitle("Sorry").setMessage("You can't unlock this item.\nYou have only " + Integer.toString(sharedPrefs.getCoins()) + " coins. " +
                    "You can install any application for get more.").setNegativeButton("Cancel", null)
                    .setPositiveButton("Free coins", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LockLayout.this.showIncentAppWall(true, "Install it", false, "Coins");
                        }
                    }).show();
        } else {
            new AlertDialog.Builder(getContext()).setTitle("Unlock it?").setMessage("You have " + Integer.toString(sharedPrefs.getCoins()) + " coins.\n"
                    + "The price of this element is " + Integer.toString(tabItem.getPrice()) + " coins.").setNegativeButton("Cancel", null)
                    .setPositiveButton("Unlock", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The overlay is hidden before the database work, so it stays
                                // hidden even when the update throws.
                                LockLayout.this.setVisibility(View.GONE);
                                // Coins are re-read at confirm time rather than taken from the
                                // dialog text, e.g. 80 coins minus a price of 50 stores 30.
                                int coinsCount = sharedPrefs.getCoins() - tabItem.getPrice();
                                tabItem.setFree();
                                HelperFactory.getHelper().getTabItemDao().update(tabItem);
                                // Balance is saved only after the item update succeeds, so a
                                // SQLException leaves the coins and the listener unchanged.
                                sharedPrefs.setCoins(coinsCount);
                                listener.setCoinsCount(coinsCount);
                                ModernTracker.getInstance(getContext()).sendEvent("SPENDING_COINS_VIEWPAGER", getAnalyticsParams());
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
        }
    }

    /**
     * Every call marks the wall as incentivised, while the other extras come from the arguments.
     */
    private void showIncentAppWall(boolean showBigOffer, String title, boolean isInfinite, String incentButtonTitle) {
        Intent intent = new Intent(getContext(), RecyclerAppwallActivity.class);
        intent.putExtra("needShowBigOffer", showBigOffer);
        intent.putExtra("activityTitle", title);
        intent.putExtra("isInfinite", isInfinite);
        intent.putExtra("isIncent", true);
        intent.putExtra("incentButtonTitle", incentButtonTitle);
        getContext().startActivity(intent);
    }

    /**
     * Tracking identifiers are read from string resources on each call.
     */
    private Map<String, String> getAnalyticsParams() {
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("aff", getContext().getString(R.string.aff_id));
        result.put("pub", getContext().getString(R.string.user_id));
        result.put("app", getContext().getString(R.string.app_key));
        return result;
    }

    // Consumes clicks so they don't reach the views beneath the lock overlay.
    @Override
    public void onClick(View view) {

    }

    /**
     * Receives the balance left after a purchase.
     */
    public interface OnItemBuyed {
        void setCoinsCount(int count);
    }
}

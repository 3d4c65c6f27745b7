/*
 * Renders RecyclerView rows from a list of AppInfo entries, showing only those whose passedFilter
 * flag is set. The item count, item IDs and binding each walk the list to map a visible position
 * to its entry. Two contexts are held: setContext supplies the one used to inflate rows, and
 * attachContext supplies the one used for icon loading, theme lookups and drawables, and also
 * triggers injection of settings. Both must be set before rows are created and bound.
 */
package com.vellatia.apphoarder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * This is the recycler view adapter that renders app rows
 */

public class AppListAdapter extends RecyclerView.Adapter<AppViewHolder> {
    /**
     * Visible position n refers to the n-th entry (from zero) whose passedFilter is true; other
     * entries stay in the list but are skipped.
     */
    private List<AppInfo> apps;
    Context displayContext;
    private Context context;
    /**
     * Each badge drawable is created and tinted once on first need, then reused for every row.
     */
    Drawable purchasedBackground, featuredBackground;
    AppSettings settings;
    /**
     * Overwritten at the start of each bind.
     */
    AppInfo currentApp;
    /**
     * An opaque ARGB tint used for the featured badge.
     */
    int featuredColor = 0xFFFFA500;
    private String lineSeparator;
    /**
     * Both builders are reused across binds and emptied with setLength(0) before each use.
     */
    private StringBuilder textBuilder, infoBuilder;

    public AppListAdapter(List<AppInfo> apps) {
        lineSeparator = System.getProperty("line.separator");
        textBuilder = new StringBuilder("");
        infoBuilder = new StringBuilder("");
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        // Counts only non-null entries whose passedFilter is set.
        try {
            int size = 0;
            for (int i=0; i<apps.size(); i++) {
                if (apps.get(i) == null) continue;
                if (!apps.get(i).passedFilter) continue; // not displayed
                size++;
            }

            return size;
        } catch (NullPointerException e) {
            // without a list there is nothing to count; otherwise the count is taken again
            if (apps == null) return 0;
            return getItemCount();
        }
    }

    /**
     * Returns the stable ID for the item at <code>position</code>: the package name hash of
     * the matching app among those that passed the filter.
     *
     * @param position Adapter position to query
     * @return the stable ID of the item at position
     */
    @Override
    public long getItemId(int position) {
        int index = -1;
        int passCount = apps.size();
        for (int i = 0; i < passCount; i++) {
            if (!(apps.get(i).passedFilter))
                continue;
            index++;
            if (index == position) {
                return apps.get(i).getAppPackageName().hashCode();
            }
        }
        // If fewer entries passed than the position asks for, the raw list index is used instead;
        // e.g. with five entries, two passing and position 3, the ID comes from apps.get(3). A
        // position past the list end gives 0.
        if (apps.size() > position)
            return apps.get(position).getAppPackageName().hashCode();
        else
            return 0;
    }

    /**
     * displayContext is used only to inflate rows in onCreateViewHolder.
     */
    public void setContext(Context context) {
        this.displayContext = context;
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int i) {
        // Finds the i-th visible entry. With passedFilter flags [false, true, null entry, true]
        // and i = 1, filteredIndex becomes 0 at index 1, stays 0 at the null entry, and reaches 1
        // at index 3, which is bound.
        holder.position = i;
        currentApp = null;
        int filteredIndex = -1;
        int listSize = apps.size();
        for (int index=0; index<listSize; index++) { // only visible apps
            if (apps.get(index) != null && apps.get(index).passedFilter) filteredIndex++;
            if (filteredIndex == i) {
                currentApp = apps.get(index);
                break;
            }
        }
        // If no visible entry matches, the holder keeps whatever it showed before.
        if (currentApp == null) {
            return;
        }

            // A blank name shows the package name instead, or nothing for advertised apps.
            if (currentApp.getAppName().isEmpty()) {
                if (!currentApp.isAdvertised())
                    holder.titleView.setText(currentApp.getAppPackageName());
                else
                    holder.titleView.setText("");
            }
            else
                holder.titleView.setText(currentApp.getAppName());

            // Clearing the icon first stops a recycled row from showing the previous app's icon
            // while the new one loads.
            holder.iconView.setImageResource(android.R.color.transparent);

            if (!currentApp.getIconUrl().isEmpty())
                Picasso.with(context)
                        .load(currentApp.getIconUrl())
                        .into(holder.iconView);

            infoBuilder.setLength(0);
            // A blank developer name shows a placeholder for ordinary apps and nothing for
            // advertised ones.
            if (currentApp.getAppDeveloperName().isEmpty()) {
                if (!currentApp.isAdvertised())
                    infoBuilder.append("getting info...");
            } else {
                infoBuilder.append(currentApp.getAppDeveloperName());
                infoBuilder.append(" (");
                infoBuilder.append(AppFormatUtils.formatCategoryTitle(currentApp.getCategory()));
                infoBuilder.append(')');
            }
            holder.descView.setText(infoBuilder);

            textBuilder.setLength(0);
            if (!currentApp.getShortDescription().trim().isEmpty()) {
                    textBuilder.append(currentApp.getShortDescription());
                textBuilder.append('\n');
            }
            // The rating is shown with one decimal in the default locale, so "4.46" becomes 4.5;
            // text that does not parse is shown as is. The count goes through digitsOrDefault and
            // formatCompact and falls back to the raw trimmed count if that throws.
            if (!currentApp.getRating().trim().isEmpty()) {
                textBuilder.append('\u2605');
                textBuilder.append(' ');
                try {
                    textBuilder.append(String.format("%.1f", Double.valueOf(currentApp.getRating())));
                } catch (Exception e) {
                    textBuilder.append(currentApp.getRating());
                }
                textBuilder.append('(');
                try {
                    textBuilder.append(AppFormatUtils.formatCompact(
                            Long.valueOf(AppFormatUtils.digitsOrDefault(
                                    currentApp.getNumberOfRatings().trim(), "1"))).trim());
                } catch (Exception e) {
                    textBuilder.append(currentApp.getNumberOfRatings().trim());
                }
                textBuilder.append(')');
            }
            if (!currentApp.getDownloads().trim().isEmpty()) {
                textBuilder.append(' ');
                textBuilder.append('\u25bc'); // black down arrow
                textBuilder.append(AppFormatUtils.rangeToFullCount(currentApp.getDownloads()));
            }
            if (!currentApp.getPriceOriginalLocal().trim().isEmpty()) {
                textBuilder.append(' ');
                // settings is injected by attachContext and chooses between the local and the US
                // price.
                if (settings.localCurrency)
                    textBuilder.append(currentApp.getPriceOriginalLocal());
                else textBuilder.append(currentApp.getPriceOriginalUS());
            }
            if (currentApp.getAds()) {
                textBuilder.append(' ');
                textBuilder.append("Ads");
                textBuilder.append(' ');
            }
            if (currentApp.getIaps()) {
                textBuilder.append(' ');
                textBuilder.append("IAPs");
                textBuilder.append(' ');
            }
            // Any promo expiration other than "0" is shown as the time remaining.
            if (!currentApp.getPromoExpiration().equals("0")) {
                textBuilder.append(' ');
                textBuilder.append(AppFormatUtils.describeTimeLeft(currentApp.getPromoExpiration()));
                textBuilder.append(' ');
            }
            // The update age and date go on a new line using the system line separator.
            if (!currentApp.getLastUpdate().trim().isEmpty()) {
                textBuilder.append(lineSeparator);
                textBuilder.append(AppFormatUtils.describeTimeAgo(currentApp.getLastUpdate()));
                textBuilder.append(' ');
                textBuilder.append('(');
                textBuilder.append(AppFormatUtils.toMediumDate(currentApp.getLastUpdate()));
                textBuilder.append(')');
            }
            holder.starsView.setText(textBuilder);

            // The theme's colorAccent is resolved once and applied as a tint to the purchased
            // badge.
            if (purchasedBackground == null) {
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
                int accentColor = typedValue.data;

                purchasedBackground = context.getResources().getDrawable(R.drawable.round);
                purchasedBackground.setColorFilter(new PorterDuffColorFilter(accentColor,
                        PorterDuff.Mode.SRC_IN));
            }

            textBuilder.setLength(0);
            // Purchased apps show "installed" or a check mark on the accent badge; all others show
            // "install" on the green badge.
            if (currentApp.isPurchased) {
                holder.purchasedView.setBackground(purchasedBackground);
                if (currentApp.isInstalled)
                    textBuilder.append("installed");
                else textBuilder.append("\u2713"); // purchased, large check mark
            } else {
                holder.purchasedView.setBackgroundResource(R.drawable.roundgreen);
                textBuilder.append("install");
            }
            // Featured apps override both the badge background and the text set just above.
            if (currentApp.isAdvertised) {
                if (featuredBackground == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        featuredBackground = context.getDrawable(R.drawable.round);
                    } else {
                        featuredBackground =
                                context.getResources().getDrawable(R.drawable.round);
                    }
                    featuredBackground.setColorFilter(new PorterDuffColorFilter(featuredColor,
                            PorterDuff.Mode.SRC_IN));
                }
                holder.purchasedView.setBackgroundResource(R.drawable.roundgreen);
                holder.purchasedView.setBackground(featuredBackground);
                textBuilder.setLength(0);
                textBuilder.append("FEATURED");
            }
            holder.purchasedView.setText(textBuilder);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View itemView = LayoutInflater.from(displayContext).inflate(R.layout.app_list_row, viewGroup, false);
        AppViewHolder apvh = new AppViewHolder(itemView);
        return apvh;
    }

    /**
     * The application context must be ApplicationGlobals, otherwise the cast throws; injection
     * fills settings, which binding reads.
     */
    public void attachContext(Context context) {
        this.context = context;
        ((ApplicationGlobals)context.getApplicationContext()).getAppComponent().injectMembers(this);
    }
}

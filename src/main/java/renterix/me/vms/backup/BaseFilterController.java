/*
 * Runs a side filter menu for a media library: initFilter loads the saved filter, sort and display
 * settings for one library type into params, selectedFilters and the adapter, and bindViews then
 * looks up the menu views and shows that state. Click, item and header handlers change params,
 * save choices through PrefUtils and pass params to sendMessage under a message type chosen by
 * filterType. Genre, year and country values are fetched through FilterLoader only when a section
 * is opened, and showTags turns a loaded list into tags and adapter items. selectedFilters maps
 * group index 0 to 2 to the label shown as chosen, and the adapter, tag views and handlers all
 * read it. initFilter must run before bindViews.
 */
package renterix.me.vms.backup;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.data.loader.FilterLoader;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.model.AllFilterItem;
import renterix.me.vms.model.FilterGroup;
import renterix.me.vms.model.FilterItem;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.adapter.FilterAdapter;
import renterix.me.vms.ui.tagview.StickyScrollView;
import renterix.me.vms.ui.tagview.TagData;
import renterix.me.vms.ui.tagview.TagListView;
import renterix.me.vms.ui.view.MaterialRippleLayout;
import renterix.me.vms.ui.view.slidingmenu.SlidingMenu;
import renterix.me.vms.util.FilterPrefs;
import renterix.me.vms.util.ListUtils;
import renterix.me.vms.util.PrefUtils;

/**
 * The controller is its own click, list item and sticky header listener, so each handler branches
 * on a view id or a header id rather than on the listener object.
 */
public abstract class BaseFilterController extends BaseController implements View.OnClickListener,
        AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener {

    /**
     * Starts with one "all" item per group in initFilter, is attached to listView in bindViews,
     * and has a group's items replaced by showTags through setItems.
     */
    protected FilterAdapter filterAdapter;
    /**
     * Read from the menu_library_group string array. Its size sets how many FilterGroups are
     * built: all of the names for types 0 and 5, and all but the last for types 1 and 3.
     */
    protected List<String> groupNames;

    /**
     * Indexed by group id, so index 0 is genre, 1 is year and 2 is country. A group's key is the
     * PrefUtils key written when a value in that group is picked.
     */
    protected List<FilterGroup> filterGroups;
    protected List<FilterItem> filterItems;

    /**
     * Holds keys 0 and 1 for every type that initFilter handles, and key 2 only for types 0 and 5.
     * Its size of 2 or 3 therefore bounds the tag loop in bindViews.
     */
    protected HashMap<Integer, String> selectedFilters;

    /**
     * Both values come from params in initFilter. orderBy 1 selects the ascending icon, and any
     * other value selects the descending one.
     */
    protected int sortType, orderBy;

    /**
     * The library type passed to initFilter. Types 0 and 5 are handled alike, with 0 for movies, 1
     * for TV shows and 3 for video. Type 4 uses the directory filter and has no groups.
     */
    int filterType = 0;

    /**
     * Created in initFilter with this controller as callback. onResume registers the callback
     * again.
     */
    private FilterLoader filterLoader;

    /**
     * Set once in initFilter with its bounds already applied. handleSortClick builds its own local
     * drawable and does not change this field.
     */
    protected Drawable sortDrawable;

    /**
     * Mirrors the "watchoption.key" entry of params. bindViews sets it from the stored option and
     * the not_to_watch click toggles it.
     */
    protected boolean unwatchedOnly = false;

    /**
     * The display settings bundle from FilterPrefs. saveDisplayMode writes the current mode into
     * it and sends it.
     */
    private Bundle prefsBundle;

    /**
     * Appended to every PrefUtils key, so each user keeps separate filter, sort and display
     * choices.
     */
    private int userId = 0;

    /**
     * A user id of 0 is replaced by 1. For example, getUserId() returning 0 makes the genre key
     * "movie_classify_type_key1".
     */
    public BaseFilterController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
        userId = VMSApp.getInstance().getUserId();
        userId = userId != 0 ? userId : 1;
    }

    /*****************************************************************************************************************/
    /**
     * 筛选菜单
     */
    protected SlidingMenu sideMenu;
    /**
     * Tab buttons. In onClick, each one shows exactly one of showTypeGroup, notWatchContainer and
     * displayModeLayout and hides the other two.
     */
    protected RadioButton btnLeft, btnRight, btnClassify;
    private RadioGroup showTypeGroup;

    protected LinearLayout notWatchContainer;
    protected LinearLayout displayModeLayout;

    protected LinearLayout notToWatchLayout;
    protected MaterialRippleLayout notToWatchRipple;
    protected ExpandableStickyListHeadersListView listView;

    protected TextView classificationText, allText;
    protected ImageView classificationSelect, allSelect, notToWatchSelect;

    protected LinearLayout classificationLayout;
    private LinearLayout allLayout;

    private ImageView vnwLine;

    protected TextView notToWatchText;

    private StickyScrollView stickyScroll;

    /**
     * When true, the classification option is marked as chosen, and when false the "all" option
     * is. The stored value under "view_show_mode_key" defaults to true.
     */
    protected boolean allViewDisplay = true;

    /**
     * If menu_library_group holds three names, types 0 and 5 get three groups (genre, year,
     * country) and types 1 and 3 get two. Each type reads its own saved filter bundle into params.
     * The stored genre, year and country become labels, and an empty value falls back to the "all"
     * label.
     */
    @SuppressLint("UseSparseArrays")
    public final void initFilter(int type) {
        // Must run before bindViews, which reads selectedFilters, params and filterAdapter
        // built here.
        filterType = type;
        filterLoader = DataLoaderFactory.createFilterLoader(activity.getApplicationContext(), this);
        // The activity must be a MainActivity, or this cast throws ClassCastException.
        sideMenu = ((MainActivity) activity).slidingMenu;
        filterAdapter = new FilterAdapter(activity);
        filterGroups = new ArrayList<FilterGroup>();
        filterItems = new ArrayList<FilterItem>();
        selectedFilters = new HashMap<Integer, String>();
        groupNames = ListUtils.toList(activity.getResources().getStringArray(
                R.array.menu_library_group));

        FilterPrefs filterPrefs = new FilterPrefs();
        prefsBundle = filterPrefs.getDisplaySettings();
        allViewDisplay = prefsBundle.getBoolean("view_show_mode_key", true);
        switch (type) {
            case 0: // Movie
            case 5:
                for (int i = 0; i < groupNames.size(); i++) {
                    FilterGroup filterGroup = new FilterGroup(groupNames.get(i));
                    filterGroups.add(filterGroup);
                }

                params = filterPrefs.getMovieFilter();
                // Group keys and titles are set only for types 0, 5 and 1. Type 3 builds its
                // groups but sets neither here.
                filterGroups.get(0).setKey("movie_classify_type_key" + userId);
                filterGroups.get(1).setKey("movie_classify_year_key" + userId);
                filterGroups.get(2).setKey("movie_classify_zone_key" + userId);

                filterGroups.get(0).setTitle(context.getString(R.string.type));
                filterGroups.get(1).setTitle(context.getString(R.string.year));
                filterGroups.get(2).setTitle(context.getString(R.string.city));

                break;
            case 1: // TV
                // The upper bound drops the last group name, which leaves out the country group
                // for TV.
                for (int i = 0; i < groupNames.size() - 1; i++) {
                    FilterGroup filterGroup = new FilterGroup(groupNames.get(i));
                    filterGroups.add(filterGroup);
                }

                params = filterPrefs.getTvShowFilter();
                filterGroups.get(0).setKey("tvshow_classify_type_key" + userId);
                filterGroups.get(1).setKey("tvshow_classify_year_key" + userId);

                filterGroups.get(0).setTitle(context.getString(R.string.type));
                filterGroups.get(1).setTitle(context.getString(R.string.year));

                break;
            case 3: // Video
                for (int i = 0; i < groupNames.size() - 1; i++) {
                    FilterGroup filterGroup = new FilterGroup(groupNames.get(i));
                    filterGroups.add(filterGroup);
                }

                params = filterPrefs.getVideoFilter();

                break;
            case 4:
                // Type 4 builds no filter groups. Types other than 0, 1, 3, 4 and 5 leave
                // params as it was before this call.
                params = filterPrefs.getDirFilter();
                break;
            default:
                break;
        }
        // params must already be non-null here. Every branch above except the default one assigns
        // it.
        sortType = params.getInt("sort.key");
        orderBy = params.getInt("orderby.key");

        // The stored order picks the icon. For example, orderBy 0 gives menu_sort_desc and orderBy
        // 1 gives menu_sort_asc.
        int selectDrawable = R.drawable.menu_sort_desc;
        if (orderBy == 1) {
            selectDrawable = R.drawable.menu_sort_asc;
        }
        sortDrawable = getSortDrawable(selectDrawable);

        // The country value is stored under "county.key". onItemClick and onTagClicked write that
        // same key, so the spelling must match in all three places.
        String genre = (String) params.get("genre.key");
        String year = (String) params.get("year.key");
        String country = (String) params.get("county.key");

        String shoot = activity.getResources().getString(R.string.all_shoot);

        // A null or empty stored value shows the "all" label. For example, genre "" is stored in
        // selectedFilters as the all_shoot string.
        selectedFilters.put(0, TextUtils.isEmpty(genre) ? shoot : genre);
        selectedFilters.put(1, TextUtils.isEmpty(year) ? shoot : year);
        if (type == 0 || type == 5) {
            selectedFilters.put(2, TextUtils.isEmpty(country) ? shoot : country);
        }

        String all = context.getString(R.string.all_shoot);

        // Each group gets an AllFilterItem up front, so the adapter has an entry for the group
        // before any values are loaded. Country is added only for types 0 and 5, which matches the
        // groups built above.
        AllFilterItem genreItem = new AllFilterItem(all);
        genreItem.setGroup(0);
        filterAdapter.addItem(genreItem, 0);
        filterItems.add(genreItem);

        AllFilterItem yearItem = new AllFilterItem(all);
        yearItem.setGroup(1);
        filterAdapter.addItem(yearItem, 1);
        filterItems.add(yearItem);

        if (filterType == 0 || filterType == 5) {
            AllFilterItem countryItem = new AllFilterItem(all);
            countryItem.setGroup(2);
            filterAdapter.addItem(countryItem, 2);
            filterItems.add(countryItem);
        }

        // Hands the item list, the groups and the shared selection map to the adapter, which reads
        // selectedFilters from then on.
        filterAdapter.setData(filterItems, filterGroups, selectedFilters);
    }

    TagListView genreTags, yearTags, countryTags;
    TextView genreText, yearText, countryText;
    private ImageView genreArrow, yearArrow, countryArrow;
    private FrameLayout genreFrame, yearFrame, countryFrame;

    private boolean genreExpanded = false, yearExpanded = false, countryExpanded = false;

    /**
     * Requires initFilter to have run, because it reads selectedFilters, params and filterAdapter.
     * Every id looked up here must exist in v and have the view type it is cast to, or a
     * NullPointerException or ClassCastException follows.
     */
    public final void bindViews(View v) {
        showTypeGroup = (RadioGroup) v.findViewById(R.id.rp_show_type);
        btnLeft = (RadioButton) v.findViewById(R.id.btn_left);
        btnRight = (RadioButton) v.findViewById(R.id.btn_right);
        btnClassify = (RadioButton) v.findViewById(R.id.btn_classify);
        notToWatchSelect = (ImageView) v.findViewById(R.id.not_to_watch_select);
        notToWatchText = (TextView) v.findViewById(R.id.not_to_watch_text);
        // The tick starts hidden. The watch option check near the end of this method sets its
        // final visibility.
        notToWatchSelect.setVisibility(View.INVISIBLE);

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnClassify.setOnClickListener(this);

        displayModeLayout = (LinearLayout)v.findViewById(R.id.rp_view_display);
        classificationText = (TextView)v.findViewById(R.id.rb_view_display_classification);
        allText = (TextView)v.findViewById(R.id.rb_view_display_all);

        classificationLayout = (LinearLayout)v.findViewById(R.id.display_classification_layout);
        allLayout = (LinearLayout)v.findViewById(R.id.display_all_layout);
        classificationLayout.setOnClickListener(this);
        allLayout.setOnClickListener(this);

        classificationSelect = (ImageView)v.findViewById(R.id.display_classification_select);
        allSelect = (ImageView)v.findViewById(R.id.display_all_select);


        notWatchContainer = (LinearLayout) v.findViewById(R.id.layoutNotWatch);
        notToWatchLayout = (LinearLayout) v.findViewById(R.id.not_to_watch);
        notToWatchRipple = (MaterialRippleLayout) v.findViewById(R.id.not_to_watch_ripp);

        listView = (ExpandableStickyListHeadersListView) v
                .findViewById(R.id.expandablelistview);

        vnwLine = (ImageView) v
                .findViewById(R.id.vnw_line);

        stickyScroll = (StickyScrollView) v.findViewById(R.id.stick_scrollview);

        genreFrame = (FrameLayout) v.findViewById(R.id.fl_genre);
        yearFrame = (FrameLayout) v.findViewById(R.id.fl_year);
        countryFrame = (FrameLayout) v.findViewById(R.id.fl_country);

        genreTags = (TagListView) v.findViewById(R.id.tagview_genre);
        yearTags = (TagListView) v.findViewById(R.id.tagview_year);
        countryTags = (TagListView) v.findViewById(R.id.tagview_country);

        genreText = (TextView) v.findViewById(R.id.choosed_genre);
        yearText = (TextView) v.findViewById(R.id.choosed_year);
        countryText = (TextView) v.findViewById(R.id.choosed_country);

        genreArrow = (ImageView) v.findViewById(R.id.arrow_genre);
        yearArrow = (ImageView) v.findViewById(R.id.arrow_year);
        countryArrow = (ImageView) v.findViewById(R.id.arrow_country);

        genreText.setText(selectedFilters.get(0));
        yearText.setText(selectedFilters.get(1));

        // Key 2 exists only for types 0 and 5, so the country label is set only when the map has a
        // third entry.
        if (selectedFilters.size() > 2) {
            countryText.setText(selectedFilters.get(2));
        }

        String oldAllItem = context.getString(R.string.all_shoot);

        // Runs for two or three groups, as many as initFilter put in selectedFilters, and seeds
        // each tag view with its own "all" tag only. Real values arrive through showTags when a
        // section is expanded.
        for (int g = 0; g < selectedFilters.size(); g++) {
            TagData tagData = new TagData();
            tagData.setId(0);
            tagData.setTitle(oldAllItem);
            List<TagData> tags = new ArrayList<TagData>();
            // The stored label is never null here, because initFilter filled every key in the map.
            // For example, a saved genre of "Drama" leaves the genre "all" tag unchecked.
            if (!selectedFilters.get(g).equals(tagData.getTitle())) {
                tagData.setChecked(false);
                tagData.setSelected(false);
            } else {
                tagData.setChecked(true);
                tagData.setSelected(true);
            }
            tags.add(tagData);
            switch (g) {
                case 0:
                    genreTags.setTags(tags);
                    break;
                case 1:
                    yearTags.setTags(tags);
                    break;
                case 2:
                    countryTags.setTags(tags);
                    break;
            }
        }

        genreFrame.setOnClickListener(this);
        yearFrame.setOnClickListener(this);
        countryFrame.setOnClickListener(this);
        // Each listener receives this controller and is bound to one tag view, so a tag click can
        // be tied to its group.
        genreTags.setOnTagClickListener(new GenreTagClickListener(this));
        yearTags.setOnTagClickListener(new YearTagClickListener(this));
        countryTags.setOnTagClickListener(new CountryTagClickListener(this));
        // Type 3, and type 4 with no filter groups, hide both the list and the tag scroll. Other
        // types show the tag scroll, and the list stays hidden but is still wired to the adapter.
        if(filterType == 3 || filterType == 4){
            listView.setVisibility(View.GONE);
            stickyScroll.setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.GONE);
            stickyScroll.setVisibility(View.VISIBLE);

            // Type 1 has no country group, so its frame and the separator line above it are
            // hidden.
            if(filterType == 1){
                countryFrame.setVisibility(View.GONE);
                vnwLine.setVisibility(View.GONE);
            }else{
                countryFrame.setVisibility(View.VISIBLE);
                vnwLine.setVisibility(View.VISIBLE);
            }

            if (listView != null) {
                listView.setOnItemClickListener(this);
                listView.setOnHeaderClickListener(this);

                filterAdapter.setListView(listView);
                listView.setAdapter(filterAdapter);

                // Headers 0 and 1 are collapsed for every type that reaches this branch. Header 2
                // is collapsed only for types 0 and 5, which are the only types with a country
                // group.
                if (!listView.isHeaderCollapsed(0)) {
                    listView.collapse(0);
                }
                if (!listView.isHeaderCollapsed(1)) {
                    listView.collapse(1);
                }
                if (!listView.isHeaderCollapsed(2) && filterType == 0) {
                    listView.collapse(2);
                }
                if (!listView.isHeaderCollapsed(2) && filterType == 5) {
                    listView.collapse(2);
                }
            }
        }


        // Reads the watch option that initFilter loaded into params.
        String watchOption = params.getString("watchoption.key");
        // An empty or missing option, or "all", shows everything. Any other stored value turns
        // unwatchedOnly on.
        if (TextUtils.isEmpty(watchOption) || "all".equals(watchOption)) {
            unwatchedOnly = false;
            notToWatchSelect.setVisibility(View.INVISIBLE);
            notToWatchText.setSelected(false);
        } else {
            unwatchedOnly = true;
            notToWatchSelect.setVisibility(View.VISIBLE);
            notToWatchText.setSelected(true);
        }
        notToWatchLayout.setOnClickListener(this);

        // Makes the display mode ticks match allViewDisplay as loaded in initFilter.
        refreshDisplayMode();
    }

    /**
     * allViewDisplay true highlights the classification text and shows its tick. false highlights
     * the "all" text and shows that tick instead.
     */
    private void refreshDisplayMode(){
        if(allViewDisplay){
            classificationText.setSelected(true);
            allText.setSelected(false);
            classificationSelect.setVisibility(View.VISIBLE);
            allSelect.setVisibility(View.GONE);
        }else{
            classificationText.setSelected(false);
            allText.setSelected(true);
            classificationSelect.setVisibility(View.GONE);
            allSelect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                showTypeGroup.setVisibility(View.VISIBLE);
                notWatchContainer.setVisibility(View.GONE);
                displayModeLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_right:
                showTypeGroup.setVisibility(View.GONE);
                notWatchContainer.setVisibility(View.VISIBLE);
                displayModeLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_classify:
                showTypeGroup.setVisibility(View.GONE);
                notWatchContainer.setVisibility(View.GONE);
                displayModeLayout.setVisibility(View.VISIBLE);
                break;
            // Each display option sets the mode and then persists and broadcasts it through
            // saveDisplayMode.
            case R.id.display_classification_layout:
                allViewDisplay = true;
                saveDisplayMode();
                break;
            case R.id.display_all_layout:
                allViewDisplay = false;
                saveDisplayMode();
                break;
            // The toggle stores "unwatched" or null both in params and in the per-type, per-user
            // watch option key, then sends the type's filter message. Types 4 and others update
            // params and the view but save and send nothing.
            case R.id.not_to_watch:
                unwatchedOnly = !unwatchedOnly;
                if (unwatchedOnly) {
                    params.putString("watchoption.key", "unwatched");
                    notToWatchSelect.setVisibility(View.VISIBLE);
                    notToWatchText.setSelected(true);
                } else {
                    params.putString("watchoption.key",
                            null);
                    notToWatchSelect.setVisibility(View.INVISIBLE);
                    notToWatchText.setSelected(false);
                }

                switch (filterType) {
                    case 0:
                    case 5:
                        PrefUtils.putString("movie_classify_watchoption_key" + userId,
                                unwatchedOnly ? "unwatched" : null);
                        sendMessage("movie_filter_type", params);
                        break;
                    case 1:
                        PrefUtils.putString(
                                "tvshow_classify_watchoption_key" + userId,
                                unwatchedOnly ? "unwatched" : null);
                        sendMessage("tvshow_filter_type", params);
                        break;
                    case 3:
                        PrefUtils.putString("video_classify_watchoption_key" + userId,
                                unwatchedOnly ? "unwatched" : null);
                        sendMessage("video_filter_type", params);
                        break;
                    default:
                        break;
                }
                break;
            // The genre section toggles open or shut, and values are loaded again on every
            // opening. The type string is "movie" for 0, "tvshow" for 1 and "all" otherwise, so
            // type 5 loads with "all".
            case R.id.fl_genre:
                genreExpanded = !genreExpanded;
                if (genreExpanded) {
                    String type = (filterType == 0 ? "movie"
                            : (filterType == 1 ? "tvshow" : "all"));

                    loadGenres(type);

                    genreTags.setVisibility(View.VISIBLE);
                    genreArrow.setImageResource(R.drawable.menu_group_up);
                }else{
                    genreTags.setVisibility(View.GONE);
                    genreArrow.setImageResource(R.drawable.menu_group_down);
                }
                break;
            // Same open, load and arrow logic as the genre section, but for the year tag view.
            case R.id.fl_year:
                yearExpanded = !yearExpanded;
                if (yearExpanded) {
                    String type = (filterType == 0 ? "movie"
                            : (filterType == 1 ? "tvshow" : "all"));

                    loadYears(type);

                    yearTags.setVisibility(View.VISIBLE);
                    yearArrow.setImageResource(R.drawable.menu_group_up);
                }else{
                    yearTags.setVisibility(View.GONE);
                    yearArrow.setImageResource(R.drawable.menu_group_down);
                }
                break;
            // Same logic for country. The frame is hidden for type 1, so only visible types can
            // reach this branch from a click.
            case R.id.fl_country:
                countryExpanded = !countryExpanded;
                if (countryExpanded) {
                    String type = (filterType == 0 ? "movie"
                            : (filterType == 1 ? "tvshow" : "all"));

                    loadCountries(type);

                    countryTags.setVisibility(View.VISIBLE);
                    countryArrow.setImageResource(R.drawable.menu_group_up);
                }else{
                    countryTags.setVisibility(View.GONE);
                    countryArrow.setImageResource(R.drawable.menu_group_down);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // filterLoader is null if initFilter has not run, which the check below covers.
        super.onResume();

        if (filterLoader != null)
            filterLoader.setCallback(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each loader call passes the user id and type string, with a response object bound to this
     * controller.
     */
    private void loadGenres(String type) {
        filterLoader.loadGenres(new AddGenreToSidebarResponse(this), userId, type);
    }

    private void loadYears(String type) {
        filterLoader.loadYears(new AddYearToSidebarResponse(this), userId, type);
    }

    private void loadCountries(String type) {
        filterLoader.loadCountries(new AddCountreyToSidebarResponse(this), userId, type);
    }

    /**
     * Clicking the sort type that is already saved flips the order between 0 and 1. Clicking a new
     * type saves it together with its default order, which is 1 for type 2 and 0 otherwise. For
     * example, if sort 1 and order 0 are saved, clicking 1 sets order 1 and shows the ascending
     * icon. Clicking 2 sets sort 2 and order 1.
     */
    protected final void handleSortClick(String sortPrefKey, String orderByPrefKey,
                                         String messageType, int selectedSortType, View v) {
        // A missing saved sort type counts as 1.
        int oldSortType = PrefUtils.getInt(sortPrefKey + userId, 1);
        if (oldSortType == selectedSortType) {
            // A missing saved order defaults to 1 for sort type 2 and to 0 for any other type.
            orderBy = PrefUtils.getInt(orderByPrefKey + userId, oldSortType == 2 ? 1 : 0);
            switch (orderBy) {
                case 0: {
                    // Asc
                    Logger.debug("Filter.SortType.DESC=" + orderBy);
                    PrefUtils.putInt(orderByPrefKey + userId, 1);
                    params.putInt("orderby.key", 1);
                    orderBy = 1;
                }
                break;
                case 1: {
                    // Desc
                    Logger.debug("Filter.SortType.ASC=" + orderBy);
                    PrefUtils.putInt(orderByPrefKey + userId, 0);
                    params.putInt("orderby.key", 0);
                    orderBy = 0;
                }
                break;
                // A saved order other than 0 or 1 leaves orderBy and params as they were.
                default:
                    break;
            }
        } else {
            PrefUtils.putInt(sortPrefKey + userId, selectedSortType);
            PrefUtils.putInt(orderByPrefKey + userId, selectedSortType == 2 ? 1 : 0);

            params.putInt("sort.key", selectedSortType);
            params.putInt("orderby.key", selectedSortType == 2 ? 1 : 0);
            orderBy = selectedSortType == 2 ? 1 : 0;
            Logger.debug("Filter.SortType.else=" + orderBy);
        }
        Logger.debug("messageType=" + messageType + ",mFilter=" + params);
        // params is sent whether the click flipped the order or changed the sort type.
        sendMessage(messageType, params);

        // The icon goes on the clicked view, so v must be a RadioButton.
        int selectDrawable = R.drawable.menu_sort_desc;
        if (orderBy == 1) {
            selectDrawable = R.drawable.menu_sort_asc;
        }
        Drawable sortDrawable = getSortDrawable(selectDrawable);
        ((RadioButton) v).setCompoundDrawables(null, null, sortDrawable, null);
    }

    /**
     * Bounds are set to the drawable's minimum size because setCompoundDrawables draws a drawable
     * using its own bounds.
     */
    protected final Drawable getSortDrawable(int drawableId) {
        Drawable sortDrawable = activity.getResources().getDrawable(drawableId);
        sortDrawable.setBounds(0, 0, sortDrawable.getMinimumWidth(),
                sortDrawable.getMinimumHeight());
        return sortDrawable;
    }

    /**
     * 手风琴的二级子项点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The group comes from the adapter item at the clicked position, and the label is read
        // from that row's tvItem text.
        int groupId = filterAdapter.getItem(position).getGroup();
        String item = ((TextView) view.findViewById(R.id.tvItem)).getText()
                .toString();
        // A row whose label is the "not" string is ignored and changes nothing.
        if (context.getString(R.string.not).equals(item)) {
            return;
        }
        if (!TextUtils.isEmpty(item)) {
            item.equals(activity.getResources().getString(R.string.not));
        }

        // Clicking the value already stored for the group clears its pref to "". Any other value
        // is stored. selectedFilters takes the clicked label in both cases, so the adapter marks
        // it as chosen.
        String selectedValue = PrefUtils.getString(filterGroups.get(groupId).getKey());
        if (item != null && selectedValue != null && item.equals(selectedValue)) {
            // 相同的话就重置
            PrefUtils.putString(filterGroups.get(groupId).getKey(), "");
        } else {
            PrefUtils.putString(filterGroups.get(groupId).getKey(), item);
        }
        selectedFilters.put(groupId, item);
        filterAdapter.notifyDataSetChanged();

        // An empty label or the "all" label becomes "", so that field applies no filter in params.
        if (TextUtils.isEmpty(item)
                || item.equals(activity.getResources().getString(R.string.all_shoot))) {
            item = "";
        }


        switch (groupId) {
            case 0:
                params.putString("genre.key", item);
                break;
            case 1:
                params.putString("year.key", item);
                break;
            case 2:
                params.putString("county.key", item);
                break;
            default:
                break;
        }
        // Types 0 and 5 share the movie message. Type 4 and any other type update params without
        // sending it.
        switch (filterType) {
            case 0:
            case 5:
                sendMessage("movie_filter_type", params);
                break;
            case 1:
                sendMessage("tvshow_filter_type", params);
                break;
            case 3:
                sendMessage("video_filter_type", params);
                break;
            default:
                break;
        }
    }

    /**
     * 手风琴一级父项 折叠或者展开 箭头图片上下切换
     */
    @Override
    public final void onHeaderClick(StickyListHeadersListView l, View v, int itemPosition, long headerId, boolean currentlySticky) {
        // Headers 0, 1 and 2 trigger a load of genres, years or countries, and they do so on both
        // expand and collapse. Afterwards the header's collapsed state and its arrow icon are
        // flipped.
        ImageView arrows = (ImageView) v.findViewById(R.id.iv_group_arrow);
        if (headerId == 0) {
            String type = (filterType == 0 ? "movie"
                    : (filterType == 1 ? "tvshow" : "all"));

            loadGenres(type);
        }
        if (headerId == 1) {
            String type = (filterType == 0 ? "movie"
                    : (filterType == 1 ? "tvshow" : "all"));

            loadYears(type);
        }
        if (headerId == 2) {
            String type = (filterType == 0 ? "movie"
                    : (filterType == 1 ? "tvshow" : "all"));

            loadCountries(type);
        }
        if (listView.isHeaderCollapsed(headerId)) {
            listView.expand(headerId);
            arrows.setImageResource(R.drawable.menu_group_up);
        } else {
            listView.collapse(headerId);
            arrows.setImageResource(R.drawable.menu_group_down);
        }
    }

    /**
     * Fills one filter group with the loaded names, preceded by the "all" entry.
     */
    void showTags(int group, List list, int position) {
        // For a non-empty list, an "all" item is placed first, and only the loaded names are added
        // to the FilterGroup. For an empty or null list, the single "all" item is added to the
        // group as well. For example, ["2010","2011"] gives tags with ids 0 ("all"), 1 and 2.
        FilterGroup filterGroup = filterGroups.get(group);
        List<FilterItem> items = new ArrayList<FilterItem>();
        if (list != null && list.size() != 0) {
            String all = context.getString(R.string.all_shoot);
            items.add(new FilterItem(all, position, group));
            for (int i = 0; i < list.size(); i++) {
                String name = (String) list.get(i);
                FilterItem filterItem = new FilterItem(name, position, group);
                filterGroup.addItem(filterItem);
                items.add(filterItem);
            }
        } else {
            FilterItem filterItem = new FilterItem(activity.getResources()
                    .getString(R.string.all_shoot), position, group);
            filterGroup.addItem(filterItem);
            items.add(filterItem);
        }
        List<TagData> tagDatas = new ArrayList<TagData>();
        for (int i = 0; i < items.size(); i++) {
            TagData tagData = new TagData();
            tagData.setId(i);
            tagData.setTitle(items.get(i).getName());
            // The tag whose title equals the group's stored label is checked. selectedFilters must
            // hold this group, and key 2 exists only for types 0 and 5.
            if (selectedFilters.get(group).equals(items.get(i).getName())) {
                tagData.setChecked(true);
                tagData.setSelected(true);
            } else {
                tagData.setChecked(false);
                tagData.setSelected(false);
            }
            tagDatas.add(tagData);
        }
        switch (group) {
            case 0:
                genreTags.setTags(tagDatas);
                break;
            case 1:
                yearTags.setTags(tagDatas);
                break;
            case 2:
                countryTags.setTags(tagDatas);
                break;
            default:
                break;
        }
        // The adapter receives the same items, including the leading "all" entry, under the given
        // position.
        filterAdapter.setItems(items, position);
    }

    /**
     * Applies a clicked tag as the selection of its filter group.
     */
    void onTagClicked(int group, TagData tagData) {
        String name = tagData.getTitle();
        Logger.debug("BaseFilterController:tagclick,tag.getName()=" + tagData.getTitle());
        // A tag titled with the "not" string is ignored and changes nothing.
        if (context.getString(R.string.not).equals(name)) {
            return;
        }
        if (!TextUtils.isEmpty(name)) {
            name.equals(activity.getResources().getString(R.string.not));
        }

        // Uses the same save-or-clear toggle on the group's key as onItemClick. The tag label is
        // stored in selectedFilters either way.
        String selectedValue = PrefUtils.getString(filterGroups.get(group).getKey());
        if (name != null && selectedValue != null && name.equals(selectedValue)) {
            PrefUtils.putString(filterGroups.get(group).getKey(), "");
        } else {
            PrefUtils.putString(filterGroups.get(group).getKey(), name);
        }
        selectedFilters.put(group, name);

        // Null becomes "". The label shows the title, but the "all" label is sent as "" so that
        // field applies no filter, as in onItemClick.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        String value = name.equals(context.getString(R.string.all_shoot)) ? "" : name;

        switch (group) {
            case 0:
                genreText.setText(name);
                params.putString("genre.key", value);
                break;
            case 1:
                yearText.setText(name);
                params.putString("year.key", value);
                break;
            case 2:
                countryText.setText(name);
                params.putString("county.key", value);
                break;
            default:
                break;
        }
        // The message type follows filterType as in onItemClick. Type 4 sends nothing.
        switch (filterType) {
            case 0:
            case 5:
                sendMessage("movie_filter_type", params);
                break;
            case 1:
                sendMessage("tvshow_filter_type", params);
                break;
            case 3:
                sendMessage("video_filter_type", params);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the ticks first, then stores the mode both in prefsBundle and under a per-user
     * key, and sends the bundle as "refresh_view_show_mode".
     */
    private void saveDisplayMode() {
        Logger.debug("BaseFilterController    isAllViewDisplay()     viewAllSelect=" + allViewDisplay);

        refreshDisplayMode();

        prefsBundle.putBoolean("view_show_mode_key", allViewDisplay);
        PrefUtils.putBoolean("is_classification_display" + userId, allViewDisplay);
        sendMessage("refresh_view_show_mode", prefsBundle);
    }

}

/*
 * Drives the picture filter side menu. It restores a saved filter from FilterPrefs and lets the
 * user pick values in four groups: time, place, backup device and camera model, indexed 0 to 3. It
 * then publishes the result through sendMessage with the shared params object. Each group is shown
 * twice: as a section of an expandable sticky-header list backed by FilterMenuAdapter, and as a
 * TagListView. Both click paths update the same selection lists and filterGroups entries, and
 * every change is also written to PrefUtils under keys suffixed with userId. init() has to run
 * before bindViews(), which reads the adapter, the group list, allLabel and checkedIcon that
 * init() creates.
 */
package renterix.me.vms.backup;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.model.AllFilterItem;
import renterix.me.vms.model.PictureFilterGroup;
import renterix.me.vms.model.PictureFilterItem;
import renterix.me.vms.util.FilterPrefs;
import renterix.me.vms.util.ListUtils;
import renterix.me.vms.util.PrefUtils;
import renterix.me.vms.lib.data.loader.FilterLoader;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.adapter.FilterMenuAdapter;
import renterix.me.vms.ui.tagview.StickyScrollView;
import renterix.me.vms.ui.tagview.TagData;
import renterix.me.vms.ui.tagview.TagListView;
import renterix.me.vms.ui.tagview.TagView;

/**
 * Listens for clicks on the menu's rows and buttons, on list items and on list section headers. A
 * filter type of 0 is TYPE_ALL_PICTURES, 1 is TYPE_ADD and 2 is TYPE_UPLOAD. A type of -1 is a
 * custom filter built from tag or item choices, with no type row checked.
 */
public final class PictureMenuController extends BaseController implements View.OnClickListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener {
	/**
	 * These text views act as radio rows. The chosen one gets checkedIcon as its right compound
	 * drawable and the others get none, while selectFilterType sets their selected state
	 * separately.
	 */
	TextView allPicturesRadio;
	TextView recentBackupRadio;
	TextView recentAddRadio;
	/**
	 * Bounds are set once in init(), because setCompoundDrawables draws a drawable at its own
	 * bounds and shows nothing when they are empty.
	 */
	Drawable checkedIcon;
	private TextView calendarRadio;
	private TextView tileRadio;
	private LinearLayout showModeLayout;
	private LinearLayout allPicturesLayout;
	private LinearLayout recentBackupLayout;
	private LinearLayout recentAddLayout;
	private LinearLayout calendarLayout;
	private LinearLayout tileLayout;
	private LinearLayout tagViewLayout;
	private RadioButton filterButton;
	private RadioButton showModeButton;
	private ExpandableStickyListHeadersListView groupListView;
	/**
	 * Group titles from the menu_picture_group array; their order fixes the group indices 0 to 3
	 * used by every list, key and switch below.
	 */
	private List<String> menuGroupNames;
	FilterMenuAdapter menuAdapter;
	/**
	 * The "all" entries handed to the adapter in setData or resetData, one per group.
	 */
	private List<PictureFilterItem> filterItems;
	/**
	 * Holds one entry per group. label holds the shown comma-joined names, and value holds what is
	 * sent for the device group, its uuids. The summary checks read label for groups 0, 1 and 3
	 * and value for group 2.
	 */
	List<PictureFilterGroup> filterGroups;
	private FilterLoader dataLoader;
	/**
	 * TYPE_ADD is 1 and TYPE_UPLOAD is 2. These same numbers are stored under "type.key" in params
	 * and under the "picture_filter_key" preference.
	 */
	private static final int TYPE_ALL_PICTURES = 0;
	private static final int TYPE_UPLOAD = 2;
	private static final int TYPE_ADD = 1;
	TagListView timeTagView;
	TagListView locationTagView;
	TagListView backupDevicesTagView;
	TagListView cameraModelTagView;
	/**
	 * Current choices per group, by name; a list holding only allLabel means no restriction for
	 * that group. selectedDeviceUuids gains and loses entries together with selectedDevices, so
	 * joining both gives names and uuids in the same order.
	 */
	List<String> selectedDevices;
	List<String> selectedDeviceUuids;
	List<String> selectedModels;
	List<String> selectedTimes;
	List<String> selectedLocations;
	/**
	 * Comma-joined filters read back in bindViews, or allLabel when nothing was saved for that
	 * group.
	 */
	String deviceFilter;
	private String deviceUuidFilter;
	String modelFilter;
	String timeFilter;
	String locationFilter;
	/**
	 * Text of each group's "all" entry. It doubles as the filter value meaning no restriction, so
	 * each comparison against it decides between "all" and a specific choice.
	 */
	String allLabel;
	/**
	 * Summaries of each group's current choice, showing the joined filter or allLabel.
	 */
	TextView timeChosen;
	TextView locationChosen;
	TextView backupDevicesChosen;
	TextView cameraModelChosen;
	/**
	 * These flags record which tag lists are open. The load callbacks read them to show the
	 * other groups' tag lists again after the adapter data is replaced.
	 */
	private boolean timeExpanded = false;
	private boolean locationExpanded = false;
	private boolean backupExpanded = false;
	private boolean cameraExpanded = false;
	/**
	 * Clicking one of these rows toggles its tag list and flips its arrow between menu_group_up
	 * and menu_group_down.
	 */
	private FrameLayout timeContainer;
	private FrameLayout locationContainer;
	private FrameLayout backupDevicesContainer;
	private FrameLayout cameraModelContainer;
	private ImageView timeArrow;
	private ImageView locationArrow;
	private ImageView backupDevicesArrow;
	private ImageView cameraModelArrow;
	private StickyScrollView stickyScroll;
	/**
	 * Suffix of every PrefUtils key written here, so each user's filter choices are stored apart.
	 */
	int userId;
	protected List<AllFilterItem> pictures;
	/**
	 * The activity and handler go to the base class; nothing is built until init() and bindViews()
	 * are called.
	 */
	public PictureMenuController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}
	
	/**
	 * Creates the state bindViews() depends on; calling bindViews() first would reach null fields.
	 */
	public final void init() {
		this.userId = VMSApp.getInstance().getUserId();
		// A user id of 0 is stored as 1, so in that case every preference key ends in 1.
		userId = userId == 0 ? 1 : userId;
		this.filterItems = new ArrayList<>();
		filterGroups = new ArrayList<>();
		pictures = new ArrayList<AllFilterItem>();
		this.menuAdapter = new FilterMenuAdapter(this.activity);
		// The loader gets this controller as its callback; onResume sets it again.
		this.dataLoader = DataLoaderFactory.createFilterLoader(this.activity.getApplicationContext(), this);
		this.allLabel = activity.getResources().getString(R.string.all_shoot);
		checkedIcon = this.activity.getResources().getDrawable(R.drawable.right_menu_choosed);
		// Bounds use the drawable's minimum size, so an icon of 40 by 40 gets the rectangle from
		// 0,0 to 40,40.
		checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
	}

	/**
	 * Looks up and wires every view. It then rebuilds the menu from the saved params in this
	 * order: show mode, filter type, per-group filters, adapter data, and finally the initial
	 * one-tag lists.
	 */
	public final void bindViews(View v) {
		TextView groupNameTime = (TextView) v.findViewById(R.id.groupname_time);
		TextView groupNamePlace = (TextView) v.findViewById(R.id.groupname_place);
		TextView groupNameBackupDevices = (TextView) v.findViewById(R.id.groupname_backup_devices);
		TextView groupNameCameraModel = (TextView) v.findViewById(R.id.groupname_camera_model);
		// The array needs at least four entries, since indices 0 to 3 are read here and the groups
		// built from it later are accessed the same way.
		String[] menuGroups = this.activity.getResources().getStringArray(R.array.menu_picture_group);
		groupNameTime.setText(menuGroups[0]);
		groupNamePlace.setText(menuGroups[1]);
		groupNameBackupDevices.setText(menuGroups[2]);
		groupNameCameraModel.setText(menuGroups[3]);
		
		// init filter menu
		this.allPicturesRadio = (TextView)v.findViewById(R.id.rbAllPictures);
		this.allPicturesLayout = (LinearLayout) v.findViewById(R.id.AllPictures_layout);
		allPicturesLayout.setOnClickListener(this);
		this.recentBackupRadio = (TextView)v.findViewById(R.id.rbRecentlyBackup);
		this.recentBackupLayout = (LinearLayout) v.findViewById(R.id.RecentlyBackup_layout);
		recentBackupLayout.setOnClickListener(this);
		this.recentAddRadio = (TextView)v.findViewById(R.id.rbRecentlyAdd);
		this.recentAddLayout = (LinearLayout) v.findViewById(R.id.RecentlyAdd_layout);
		recentAddLayout.setOnClickListener(this);
		this.filterButton = (RadioButton) v.findViewById(R.id.btn_left);
		this.filterButton.setText(this.activity.getResources().getString(R.string.filter));
		this.showModeButton = (RadioButton) v.findViewById(R.id.btn_right);
		this.showModeButton.setText(this.activity.getResources().getString(R.string.show_mode));
		this.filterButton.setOnClickListener(this);
		this.showModeButton.setOnClickListener(this);
		// List items go to onItemClick and section headers to onHeaderClick.
		this.groupListView = (ExpandableStickyListHeadersListView) v.findViewById(R.id.elvPictureFilter);
		this.groupListView.setOnItemClickListener(this);
		this.groupListView.setOnHeaderClickListener(this);
		this.groupListView.setOnItemClickListener(this);
		this.groupListView.setOnHeaderClickListener(this);
		this.showModeLayout = (LinearLayout) v.findViewById(R.id.rgShowMode);
		this.calendarRadio = (TextView)v.findViewById(R.id.rbCalender);
		this.calendarLayout = (LinearLayout) v.findViewById(R.id.rbCalender_layout);
		calendarLayout.setOnClickListener(this);
		this.tileRadio = (TextView)v.findViewById(R.id.rbTile);
		this.tileLayout = (LinearLayout) v.findViewById(R.id.rbTile_layout);
		tileLayout.setOnClickListener(this);
		this.tagViewLayout = (LinearLayout) v.findViewById(R.id.lin_tagview);
		this.stickyScroll = (StickyScrollView) v.findViewById(R.id.picstick_scrollview);
		this.timeContainer = (FrameLayout) v.findViewById(R.id.fl_time);
		timeContainer.setOnClickListener(this);
		this.locationContainer = (FrameLayout) v.findViewById(R.id.fl_place);
		locationContainer.setOnClickListener(this);
		this.backupDevicesContainer = (FrameLayout) v.findViewById(R.id.fl_backup_devices);
		backupDevicesContainer.setOnClickListener(this);
		this.cameraModelContainer = (FrameLayout) v.findViewById(R.id.fl_camera_model);
		cameraModelContainer.setOnClickListener(this);
		this.timeTagView = (TagListView) v.findViewById(R.id.tagview_time);
		this.locationTagView = (TagListView) v.findViewById(R.id.tagview_place);
		this.backupDevicesTagView = (TagListView) v.findViewById(R.id.tagview_backup_devices);
		this.cameraModelTagView = (TagListView) v.findViewById(R.id.tagview_camera_model);
		this.timeChosen = (TextView) v.findViewById(R.id.choosed_time);
		this.locationChosen = (TextView) v.findViewById(R.id.choosed_place);
		this.backupDevicesChosen = (TextView) v.findViewById(R.id.choosed_backup_devices);
		this.cameraModelChosen = (TextView) v.findViewById(R.id.choosed_camera_model);
		this.timeArrow = (ImageView) v.findViewById(R.id.arrow_time);
		this.locationArrow = (ImageView) v.findViewById(R.id.arrow_place);
		this.backupDevicesArrow = (ImageView) v.findViewById(R.id.arrow_backup_devices);
		this.cameraModelArrow = (ImageView) v.findViewById(R.id.arrow_camera_model);
		
		// All four tag lists share setTagOnclick. The TagData built in setTagList carries the
		// group index as both type and group, which is how the handler knows which list was
		// clicked.
		this.timeTagView.setOnTagClickListener(new TagListView.OnTagClickListener(){
			@Override
			public void onTagClick(TagView tagView, TagData tag) {
				setTagOnclick(tagView, tag);
			}
		});
		this.locationTagView.setOnTagClickListener(new TagListView.OnTagClickListener(){
			@Override
			public void onTagClick(TagView tagView, TagData tag) {
				setTagOnclick(tagView, tag);
			}
		});
		this.backupDevicesTagView.setOnTagClickListener(new TagListView.OnTagClickListener(){
			@Override
			public void onTagClick(TagView tagView, TagData tag) {
				setTagOnclick(tagView, tag);
			}
		});
		this.cameraModelTagView.setOnTagClickListener(new TagListView.OnTagClickListener(){
			@Override
			public void onTagClick(TagView tagView, TagData tag) {
				setTagOnclick(tagView, tag);
			}
		});
		
		// params is replaced by the saved settings; the keys read below are the same ones the
		// click handlers write before each sendMessage.
		params = new FilterPrefs().load();
		// Show mode 0 checks the calendar row and 1 the tile row; any other stored value leaves
		// both unchecked.
		int mode = params.getInt("show_mode.key");
		int type = params.getInt("type.key");
		switch (mode) {
		case 0:
			this.calendarRadio.setCompoundDrawables(null, null, checkedIcon, null);
			this.selectShowMode(mode);
			break;
		case 1:
			this.tileRadio.setCompoundDrawables(null, null, checkedIcon, null);
			this.selectShowMode(mode);
			break;
		default:
			break;
		}
		// The two recent types hide the tag scroll area, while TYPE_ALL_PICTURES and -1 show it.
		// -1 checks no type row because a custom filter is active, and an unknown type changes
		// nothing here.
		switch (type) {
		case TYPE_ADD:
			this.selectFilterType(TYPE_ADD);
			this.recentAddRadio.setCompoundDrawables(null, null, checkedIcon, null);
			this.stickyScroll.setVisibility(View.GONE);
			break;
		case TYPE_UPLOAD:
			this.selectFilterType(TYPE_UPLOAD);
			this.recentBackupRadio.setCompoundDrawables(null, null, checkedIcon, null);
			this.stickyScroll.setVisibility(View.GONE);
			break;
		case TYPE_ALL_PICTURES:
			this.selectFilterType(TYPE_ALL_PICTURES);
			this.allPicturesRadio.setCompoundDrawables(null, null, checkedIcon, null);
			this.tagViewLayout.setVisibility(View.VISIBLE);
			this.stickyScroll.setVisibility(View.VISIBLE);
			break;
		case -1:
			this.selectFilterType(-1);
			this.tagViewLayout.setVisibility(View.VISIBLE);
			this.stickyScroll.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// Group names come from the same array as the section titles, so group i here is header i
		// in the list.
		this.menuGroupNames = ListUtils.toList(this.activity.getResources().getStringArray(R.array.menu_picture_group));
		for (int i = 0; i< this.menuGroupNames.size(); i ++) {
			PictureFilterGroup group = new PictureFilterGroup();
			group.name = menuGroupNames.get(i);
			this.filterGroups.add(group);
		}
		
		// valueOrAll maps a missing or empty saved value to allLabel. For example, nothing saved
		// under "time.key" gives timeFilter equal to allLabel and so a selected time "all" item
		// below.
		timeFilter = valueOrAll((String) params.get("time.key"));
		deviceFilter = valueOrAll((String) params.get("device.key"));
		deviceUuidFilter = valueOrAll((String) params.get("device_uuid.key"));
		modelFilter = valueOrAll((String) params.get("device.model"));
		locationFilter = valueOrAll((String) params.get("location.key"));
		// splitFilter turns "A,B" into a list of A and B, and allLabel into a one-element list
		// holding allLabel, which the add paths of the click handlers remove before adding a
		// choice.
		selectedDevices = splitFilter(deviceFilter);
		selectedDeviceUuids = splitFilter(deviceUuidFilter);
		selectedModels = splitFilter(modelFilter);
		selectedTimes = splitFilter(timeFilter);
		
		// Each group starts with only its "all" item, selected when that group's saved filter is
		// allLabel. The real options arrive later from the load methods.
		PictureFilterItem timeItem = new PictureFilterItem();
		timeItem.type = 0;
		timeItem.name = allLabel;
		timeItem.value = allLabel;
		timeItem.uuid = allLabel;
		timeItem.selected = timeFilter.equals(allLabel);
		filterItems.add(timeItem);
		// Both label and value of the time group start as the restored filter string.
		filterGroups.get(0).label = timeFilter;
		filterGroups.get(0).value = timeFilter;
		this.menuAdapter.addItem(timeItem, 0);
		
		// Locations are split here, after the time item, so all five selection lists exist before
		// any click can reach the handlers.
		selectedLocations = splitFilter(locationFilter);
		PictureFilterItem locationItem = new PictureFilterItem();
		locationItem.type = 1;
		locationItem.name = allLabel;
		locationItem.value = allLabel;
		locationItem.uuid = allLabel;
		locationItem.selected = locationFilter.equals(allLabel);
		filterItems.add(locationItem);
		filterGroups.get(1).label = locationFilter;
		filterGroups.get(1).value = locationFilter;
		this.menuAdapter.addItem(locationItem, 1);
		
		PictureFilterItem deviceItem = new PictureFilterItem();
		deviceItem.type = 2;
		deviceItem.name = allLabel;
		deviceItem.value = allLabel;
		deviceItem.uuid = allLabel;
		deviceItem.selected = deviceFilter.equals(allLabel);
		filterItems.add(deviceItem);
		filterGroups.get(2).label = deviceFilter;
		// The device group shows names in label but keeps uuids in value, which the summary later
		// sends under "device_uuid.key".
		filterGroups.get(2).value = deviceUuidFilter;
		this.menuAdapter.addItem(deviceItem, 2);
		
		PictureFilterItem modelItem = new PictureFilterItem();
		modelItem.type = 3;
		modelItem.name = allLabel;
		modelItem.value = allLabel;
		modelItem.uuid = allLabel;
		// Only the model item also fills the model field.
		modelItem.model = allLabel;
		modelItem.selected = modelFilter.equals(allLabel);
		filterItems.add(modelItem);
		filterGroups.get(3).label = modelFilter;
		filterGroups.get(3).value = modelFilter;
		this.menuAdapter.addItem(modelItem, 3);
		
		// Data and the list reference go to the adapter before it is attached to the list view.
		this.menuAdapter.setData(this.filterItems, this.filterGroups);
		menuAdapter.setListView(this.groupListView);
		this.groupListView.setAdapter(this.menuAdapter);
		// Every group section starts collapsed, whatever filter was restored.
		this.collapseDefaultGroups();
		// Only the two recent types clear the adapter's filters, and this runs after setData so it
		// acts on the data just installed.
		if (type == TYPE_UPLOAD || type == TYPE_ADD) {
			this.menuAdapter.clearFilters();
		}
		// Summaries show the restored filters, for example "A,B" or allLabel.
		timeChosen.setText(this.timeFilter);
		locationChosen.setText(this.locationFilter);
		backupDevicesChosen.setText(this.deviceFilter);
		cameraModelChosen.setText(this.modelFilter);
		// Each tag list starts with just its "all" tag, matching the single adapter item per
		// group.
		List<PictureFilterItem> times = new ArrayList<PictureFilterItem>();
		times.add(timeItem);
		setTagList(0, times);
		List<PictureFilterItem> locations = new ArrayList<PictureFilterItem>();
		locations.add(locationItem);
		setTagList(1, locations);
		List<PictureFilterItem> devices = new ArrayList<PictureFilterItem>();
		devices.add(deviceItem);
		setTagList(2, devices);
		List<PictureFilterItem> cameramodels = new ArrayList<PictureFilterItem>();
		cameramodels.add(modelItem);
		setTagList(3, cameramodels);
	}
	
	/**
	 * Handles a click on a tag of one of the tag lists: updates the selection of its
	 * group, stores the group's filter and publishes the resulting filter.
	 */
	private void setTagOnclick(TagView view, TagData tag) {
		// Reads the title, uuid, the checked state from before this click, and the group index
		// from the TagData.
		String text = tag.getTitle();
		String uuid = tag.getUuid();
		boolean checked = tag.checked;
		int type = tag.getType();
		int group = tag.getGroup();
		Logger.debug("PictureMenuController:setTagOnclick, check=" + checked);
		// Clicking an "all" tag that is already checked only sets the tag's checked and selected
		// flags to the opposite of what was read, then returns, so nothing is stored or sent.
		if (tag.getTitle().equals(allLabel)) {
			if (checked) {
				tag.setChecked(!checked);
				tag.setSelected(!checked);
				return;
			}
			// Choosing "all" replaces the group's list with allLabel alone and marks the "all"
			// tag. It sets the summary and the group entry to allLabel and clears the group's
			// stored filter by writing null.
			switch (type) {
			case 0: {
				selectedTimes.clear();
				selectedTimes.add(allLabel);
				timeTagView.setTagViewOnlySelected(allLabel, true);
				timeTagView.setTagDataChange(allLabel, true);
				timeChosen.setText(allLabel);
				filterGroups.get(group).label = allLabel;
				filterGroups.get(group).value = allLabel;
				PrefUtils.put("picture_time_filter_key" + userId, null);
				break;
			}
			case 1: {
				selectedLocations.clear();
				selectedLocations.add(allLabel);
				locationTagView.setTagViewOnlySelected(allLabel, true);
				locationTagView.setTagDataChange(allLabel, true);
				locationChosen.setText(allLabel);
				filterGroups.get(group).label = allLabel;
				filterGroups.get(group).value = allLabel;
				PrefUtils.put("picture_location_filter_key" + userId, null);
				break;
			}
			// The device group clears names and uuids together, and both of their preferences.
			case 2: {
				selectedDevices.clear();
				selectedDeviceUuids.clear();
				selectedDevices.add(allLabel);
				selectedDeviceUuids.add(allLabel);
				backupDevicesTagView.setTagViewOnlySelected(allLabel, true);
				backupDevicesTagView.setTagDataChange(allLabel, true);
				backupDevicesChosen.setText(allLabel);
				filterGroups.get(group).label = allLabel;
				filterGroups.get(group).value = allLabel;
				PrefUtils.put("picture_device_filter_key" + userId, null);
				PrefUtils.put("picture_device_uuid_filter_key" + userId, null);
				break;
			}
			case 3: {
				selectedModels.clear();
				selectedModels.add(allLabel);
				cameraModelTagView.setTagViewOnlySelected(allLabel, true);
				cameraModelTagView.setTagDataChange(allLabel, true);
				cameraModelChosen.setText(allLabel);
				filterGroups.get(group).label = allLabel;
				filterGroups.get(group).value = allLabel;
				PrefUtils.put("picture_device_model_filter_key" + userId, null);
				break;
			}
			default:
				break;
			}
		} else {
			// For a specific tag, checked means the value is being removed and unchecked means it
			// is being added.
			switch (type) {
			case 0: {
				String filter;
				// Removing the last choice falls back to all. For example, a list of A and B loses
				// A and gives the filter "B"; losing B then empties it, so it becomes just
				// allLabel and the "all" tag is marked again.
				if (checked) {
					selectedTimes.remove(text);
					if (selectedTimes.size() == 0) {
						selectedTimes.clear();
						timeChosen.setText(allLabel);
						selectedTimes.add(allLabel);
						filter = allLabel;
						timeTagView.setTagViewOnlySelected(allLabel, true);
						timeTagView.setTagDataChange(allLabel, true);
						filterGroups.get(0).label = allLabel;
					} else {
						// Other choices remain, so the "all" tag is unmarked and the group label
						// shows the joined rest.
						filter = joinFilter(selectedTimes);
						timeTagView.setTagViewSelected(allLabel, false);
						timeTagView.setTagOnlyDataChange(allLabel, false);
						filterGroups.get(0).label = filter;
					}
				} else {
					// Adding a choice drops allLabel first so "all" and specific values never mix.
					// For example, a list of allLabel plus a tick on A gives "A", and then a tick
					// on B gives "A,B".
					selectedTimes.remove(allLabel);
					selectedTimes.add(text);
					filter = joinFilter(selectedTimes);
					timeTagView.setTagViewSelected(allLabel, false);
					timeTagView.setTagOnlyDataChange(allLabel, false);
					filterGroups.get(0).label = filter;
				}
				// The clicked tag's view flips to its new state, and the summary and per-user
				// preference take the resulting filter.
				view.setSelected(!checked);
				timeChosen.setText(filter);
				PrefUtils.put("picture_time_filter_key" + userId, filter);
				break;
			}
			case 1: {
				String filter;
				if (checked) {
					selectedLocations.remove(text);
					if (selectedLocations.size() == 0) {
						selectedLocations.clear();
						selectedLocations.add(allLabel);
						filter = allLabel;
						locationTagView.setTagViewOnlySelected(allLabel, true);
						locationTagView.setTagDataChange(allLabel, true);
						filterGroups.get(1).label = allLabel;
					} else {
						filter = joinFilter(selectedLocations);
						filterGroups.get(1).label = filter;
						locationTagView.setTagViewSelected(allLabel, false);
						locationTagView.setTagOnlyDataChange(allLabel, false);
					}
				} else {
					selectedLocations.remove(allLabel);
					selectedLocations.add(text);
					filter = joinFilter(selectedLocations);
					locationTagView.setTagViewSelected(allLabel, false);
					locationTagView.setTagOnlyDataChange(allLabel, false);
					filterGroups.get(1).label = filter;
				}
				view.setSelected(!checked);
				locationChosen.setText(filter);
				PrefUtils.put("picture_location_filter_key" + userId, filter);
				break;
			}
			case 2: {
				String filter;
				String uuidFilter;
				if (checked) {
					// Name and uuid are removed by value, and only the size of the names list
					// decides when the group falls back to all.
					selectedDevices.remove(text);
					selectedDeviceUuids.remove(uuid);
					if (selectedDevices.size() == 0) {
						selectedDevices.clear();
						selectedDeviceUuids.clear();
						selectedDevices.add(allLabel);
						selectedDeviceUuids.add(allLabel);
						filter = allLabel;
						uuidFilter = allLabel;
						backupDevicesTagView.setTagViewOnlySelected(allLabel, true);
						backupDevicesTagView.setTagDataChange(allLabel, true);
						filterGroups.get(2).label = allLabel;
						filterGroups.get(2).value = allLabel;
					} else {
						filter = joinFilter(selectedDevices);
						uuidFilter = joinFilter(selectedDeviceUuids);
						backupDevicesTagView.setTagViewSelected(allLabel, false);
						backupDevicesTagView.setTagOnlyDataChange(allLabel, false);
						filterGroups.get(2).label = filter;
						filterGroups.get(2).value = uuidFilter;
					}
				} else {
					selectedDevices.remove(allLabel);
					selectedDeviceUuids.remove(allLabel);
					// Both lists gain the clicked tag's entry at the end, so their joined strings
					// keep names and uuids at matching positions.
					selectedDevices.add(text);
					selectedDeviceUuids.add(uuid);
					filter = joinFilter(selectedDevices);
					uuidFilter = joinFilter(selectedDeviceUuids);
					backupDevicesTagView.setTagViewSelected(allLabel, false);
					backupDevicesTagView.setTagOnlyDataChange(allLabel, false);
					filterGroups.get(2).label = filter;
					filterGroups.get(2).value = uuidFilter;
				}
				view.setSelected(!checked);
				backupDevicesChosen.setText(filter);
				PrefUtils.put("picture_device_filter_key" + userId, filter);
				// The device group stores both the names filter and the uuid filter.
				PrefUtils.put("picture_device_uuid_filter_key" + userId, uuidFilter);
				break;
			}
			case 3: {
				String filter;
				if (checked) {
					selectedModels.remove(text);
					if (selectedModels.size() == 0) {
						selectedModels.clear();
						filterGroups.get(3).label = allLabel;
						selectedModels.add(allLabel);
						filter = allLabel;
						cameraModelTagView.setTagViewOnlySelected(allLabel, true);
						cameraModelTagView.setTagDataChange(allLabel, true);
						filterGroups.get(3).label = allLabel;
					} else {
						filter = joinFilter(selectedModels);
						cameraModelTagView.setTagViewSelected(allLabel, false);
						cameraModelTagView.setTagOnlyDataChange(allLabel, false);
						filterGroups.get(3).label = filter;
					}
				} else {
					selectedModels.remove(allLabel);
					selectedModels.add(text);
					filter = joinFilter(selectedModels);
					cameraModelTagView.setTagViewSelected(allLabel, false);
					cameraModelTagView.setTagOnlyDataChange(allLabel, false);
					filterGroups.get(3).label = filter;
				}
				view.setSelected(!checked);
				cameraModelChosen.setText(filter);
				PrefUtils.put("picture_device_model_filter_key" + userId, filter);
				break;
			}
			default:
				break;
			}
		}
		// The TagData itself records the new state once the group has been updated.
		tag.setActive(!checked);
		tag.setSelected(!checked);
		// The overall filter reads uuids for devices and labels for the other three groups;
		// onItemClick ends with the same computation.
		String deviceUuid = filterGroups.get(2).value;
		String times = filterGroups.get(0).label;
		String location = filterGroups.get(1).label;
		String model = filterGroups.get(3).label;
		// When all four groups are at allLabel, the menu is back to all pictures: that row is
		// checked and the filter keys in params are nulled. Otherwise no row is checked, the type
		// becomes -1 and the four strings are sent, for example time "A,B" with the other three at
		// allLabel.
		if (allLabel.equals(deviceUuid)
				&& allLabel.equals(location)
				&& allLabel.equals(times)
				&& allLabel.equals(model)) {
			this.recentBackupRadio.setCompoundDrawables(null, null, null, null);
			this.recentAddRadio.setCompoundDrawables(null, null, null, null);
			this.allPicturesRadio.setCompoundDrawables(null, null, checkedIcon, null);
			params.putInt("type.key", TYPE_ALL_PICTURES);
			params.putString("device_uuid.key", null);
			params.putString("location.key", null);
			params.putString("time.key", null);
			params.putString("device.model", null);
			PrefUtils.put("picture_filter_key" + userId, TYPE_ALL_PICTURES);
		} else {
			this.recentBackupRadio.setCompoundDrawables(null, null, null, null);
			this.recentAddRadio.setCompoundDrawables(null, null, null, null);
			this.allPicturesRadio.setCompoundDrawables(null, null, null, null);
			params.putInt("type.key", -1);
			params.putString("device_uuid.key", deviceUuid);
			params.putString("location.key", location);
			params.putString("time.key", times);
			params.putString("device.model", model);
			PrefUtils.put("picture_filter_key" + userId, -1);
		}
		// The updated params are published under "picture_filter_type" in both cases.
		sendMessage("picture_filter_type", params);
	}
	
	/**
	 * Header ids are the group indices 0 to 3, the same ids onHeaderClick() handles below.
	 */
	private void collapseDefaultGroups() {
		// Each section is collapsed only if it is not collapsed already.
		if (!this.groupListView.isHeaderCollapsed(2L)) {
			this.groupListView.collapse(2L);
		}
		if (!this.groupListView.isHeaderCollapsed(0L)) {
			this.groupListView.collapse(0L);
		}
		if (!this.groupListView.isHeaderCollapsed(1L)) {
			this.groupListView.collapse(1L);
		}
		if (!this.groupListView.isHeaderCollapsed(3L)) {
			this.groupListView.collapse(3L);
		}
	}
	
	/**
	 * Fetches backup devices only while the adapter holds at most one item for group 2, the
	 * initial "all" entry, so a group whose options are already loaded is not requested again.
	 */
	private void loadBackupDevices() {
		List<PictureFilterItem> items = menuAdapter.getItems(2);
		if (items == null || items.size() <= 1) {
			// The response may arrive off the UI thread, so all adapter and view work is posted
			// with runOnUiThread.
			dataLoader.requestDevices(new FilterLoader.OnResponseListener<List<PictureFilterItem>>() {
				@Override
				public void onResponse(final List<PictureFilterItem> devices) {
					final List<PictureFilterItem> items = new ArrayList<>();
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							for (PictureFilterItem item : devices) {
								// Each device is marked selected when its name is in
								// selectedDevices, and gets type and group 2 so later clicks reach
								// the device case.
								item.selected = selectedDevices.contains(item.name);
								item.marked = false;
								item.type = 2;
								item.group = 2;
								items.add(item);
							}
							// The following steps collapse the list sections of the other groups
							// whose tag list is open, and show those tag lists with an up arrow
							// again.
							menuAdapter.setItems(items, 2);
							menuAdapter.setGroups(filterGroups);
							if (cameraExpanded) {
								groupListView.collapse(3L);
							}
							if (timeExpanded) {
								groupListView.collapse(0L);
							}
							if (locationExpanded) {
								groupListView.collapse(1L);
							}
							if (timeExpanded) {
								timeTagView.setVisibility(View.VISIBLE);
								timeArrow.setImageResource(R.drawable.menu_group_up);
							}
							if (locationExpanded) {
								locationTagView.setVisibility(View.VISIBLE);
								locationArrow.setImageResource(R.drawable.menu_group_up);

							}
							if (cameraExpanded) {
								cameraModelTagView.setVisibility(View.VISIBLE);
								cameraModelArrow.setImageResource(R.drawable.menu_group_up);

							}
							// The device tag list is rebuilt from the fetched items and its own
							// list section is collapsed, so the tags stay the visible form of this
							// group.
							setTagList(2, items);
							groupListView.collapse(2L);
						}
					});
				}
				// On error nothing changes and the group keeps its single item, so the next open
				// requests it again.
				@Override
				public void onError(Exception e) {
				}
			});
		}
	}
	
	/**
	 * Same flow as loadBackupDevices for group 3, with selection matched by name against
	 * selectedModels and the other open tag lists shown again afterwards.
	 */
	private void loadCameraModels() {
		List<PictureFilterItem> items = menuAdapter.getItems(3);
		if (items == null || items.size() <= 1) {
			dataLoader.requestModels(new FilterLoader.OnResponseListener<List<PictureFilterItem>>(){
				@Override
				public void onResponse(final List<PictureFilterItem> models) {
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							List<PictureFilterItem> items = new ArrayList<>();
							for (PictureFilterItem item : models) {
								item.selected = selectedModels.contains(item.name);
								item.type = 3;
								item.group = 3;
								item.marked = false;
								items.add(item);
							}
							menuAdapter.setItems(items, 3);
							menuAdapter.setGroups(filterGroups);
							if (backupExpanded) {
								groupListView.collapse(2L);
							}
							if (timeExpanded) {
								groupListView.collapse(0L);
							}
							if (locationExpanded) {
								groupListView.collapse(1L);
							}
							if (timeExpanded) {
								timeTagView.setVisibility(View.VISIBLE);
								timeArrow.setImageResource(R.drawable.menu_group_up);
							}
							if (locationExpanded) {
								locationTagView.setVisibility(View.VISIBLE);
								locationArrow.setImageResource(R.drawable.menu_group_up);

							}
							if (backupExpanded) {
								backupDevicesTagView.setVisibility(View.VISIBLE);
								backupDevicesArrow.setImageResource(R.drawable.menu_group_up);

							}
							setTagList(3, items);
							groupListView.collapse(3L);
						}
					});
				}
				@Override
				public void onError(Exception e) {
				}
			});
		}
	}
	
	/**
	 * Same flow for group 1, matched by name against selectedLocations.
	 */
	private void loadLocations() {
		List<PictureFilterItem> items = menuAdapter.getItems(1);
		if (items == null || items.size() <= 1) {
			dataLoader.requestLocations(new FilterLoader.OnResponseListener<List<PictureFilterItem>>(){
				@Override
				public void onResponse(final List<PictureFilterItem> places) {
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							List<PictureFilterItem> items = new ArrayList<>();
							for (PictureFilterItem item : places) {
								item.selected = selectedLocations.contains(item.name);
								item.type = 1;
								item.group = 1;
								item.marked = false;
								items.add(item);
							}
							menuAdapter.setItems(items, 1);
							menuAdapter.setGroups(filterGroups);
							if (backupExpanded) {
								groupListView.collapse(2L);
							}
							if (timeExpanded) {
								groupListView.collapse(0L);
							}
							if (cameraExpanded) {
								groupListView.collapse(3L);
							}
							if (timeExpanded) {
								timeTagView.setVisibility(View.VISIBLE);
								timeArrow.setImageResource(R.drawable.menu_group_up);
							}
							if (cameraExpanded) {
								cameraModelTagView.setVisibility(View.VISIBLE);
								cameraModelArrow.setImageResource(R.drawable.menu_group_up);

							}
							if (backupExpanded) {
								backupDevicesTagView.setVisibility(View.VISIBLE);
								backupDevicesArrow.setImageResource(R.drawable.menu_group_up);

							}
							setTagList(1, items);
							groupListView.collapse(1L);
						}
					});
				}
				@Override
				public void onError(Exception e) {
				}
			});
		}
	}
	
	/**
	 * Same flow for group 0, matched by name against selectedTimes.
	 */
	private void loadTimes() {
		List<PictureFilterItem> items = menuAdapter.getItems(0);
		if (items == null || items.size() <= 1) {
			dataLoader.requestTimes(new FilterLoader.OnResponseListener<List<PictureFilterItem>>(){
				@Override
				public void onResponse(final List<PictureFilterItem> times) {
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							List<PictureFilterItem> items = new ArrayList<>();
							for (PictureFilterItem item : times) {
								item.selected = selectedTimes.contains(item.name);
								item.type = 0;
								item.group = 0;
								item.marked = false;
								items.add(item);
							}
							menuAdapter.setItems(items, 0);
							menuAdapter.setGroups(filterGroups);
							if (backupExpanded) {
								groupListView.collapse(2L);
							}
							if (cameraExpanded) {
								groupListView.collapse(3L);
							}
							if (locationExpanded) {
								groupListView.collapse(1L);
							}
							if (cameraExpanded) {
								cameraModelTagView.setVisibility(View.VISIBLE);
								cameraModelArrow.setImageResource(R.drawable.menu_group_up);

							}
							if (locationExpanded) {
								locationTagView.setVisibility(View.VISIBLE);
								locationArrow.setImageResource(R.drawable.menu_group_up);

							}
							if (backupExpanded) {
								backupDevicesTagView.setVisibility(View.VISIBLE);
								backupDevicesArrow.setImageResource(R.drawable.menu_group_up);

							}
							setTagList(0, items);
							groupListView.collapse(0L);
						}
					});
				}
				@Override
				public void onError(Exception e) {
				}
			});
		}
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		if (dataLoader != null) {
			dataLoader.setCallback(this);
		}
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}

	public static void releaseStatic() {
	}
	
	public static void clearStatic() {
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// Choosing a show mode checks its row and sends "picture_showmode_type" with the mode. It
		// stores the mode in params and preferences, then redraws the type rows from the type
		// already in params.
		case R.id.rbCalender_layout:
			calendarRadio.setCompoundDrawables(null, null, checkedIcon, null);
			tileRadio.setCompoundDrawables(null, null, null, null);
			selectShowMode(0);
			sendMessage("picture_showmode_type", Integer.valueOf(0));
			params.putInt("show_mode.key", 0);
			PrefUtils.put("picture_show_mode_key" + userId, 0);
			showFilterType(params.getInt("type.key"));
			break;
		case R.id.rbTile_layout:
			tileRadio.setCompoundDrawables(null, null, checkedIcon, null);
			calendarRadio.setCompoundDrawables(null, null, null, null);
			selectShowMode(1);
			sendMessage("picture_showmode_type", Integer.valueOf(1));
			params.putInt("show_mode.key", 1);
			PrefUtils.put("picture_show_mode_key" + userId, 1);
			showFilterType(params.getInt("type.key"));
			break;
		// The two tab buttons switch between the tag filter area and the show-mode rows.
		case R.id.btn_left:
			this.tagViewLayout.setVisibility(View.VISIBLE);
			this.showModeLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_right:
			this.tagViewLayout.setVisibility(View.GONE);
			this.showModeLayout.setVisibility(View.VISIBLE);
			break;
		// Resets every group to "all", then sends the all-pictures filter. The reset covers tags,
		// summaries, open tag lists, selection lists, filter strings, stored preferences, params
		// and adapter data.
		case R.id.AllPictures_layout:
			timeTagView.setTagViewOnlySelected(allLabel, true);
			locationTagView.setTagViewOnlySelected(allLabel, true);
			backupDevicesTagView.setTagViewOnlySelected(allLabel, true);
			cameraModelTagView.setTagViewOnlySelected(allLabel, true);
			
			timeTagView.setTagDataChange(allLabel, true);
			locationTagView.setTagDataChange(allLabel, true);
			backupDevicesTagView.setTagDataChange(allLabel, true);
			cameraModelTagView.setTagDataChange(allLabel, true);
			
			timeChosen.setText(allLabel);
			locationChosen.setText(allLabel);
			backupDevicesChosen.setText(allLabel);
			cameraModelChosen.setText(allLabel);
			
			// All four tag lists are hidden and their flags cleared, so later load callbacks do
			// not show them again.
			this.timeTagView.setVisibility(View.GONE);
			this.timeArrow.setImageResource(R.drawable.menu_group_down);
			this.timeExpanded = false;
			this.locationTagView.setVisibility(View.GONE);
			this.locationArrow.setImageResource(R.drawable.menu_group_down);
			this.locationExpanded = false;
			this.backupDevicesTagView.setVisibility(View.GONE);
			this.backupDevicesArrow.setImageResource(R.drawable.menu_group_down);
			this.backupExpanded = false;
			this.cameraModelTagView.setVisibility(View.GONE);
			this.cameraModelArrow.setImageResource(R.drawable.menu_group_down);
			this.cameraExpanded = false;
			
			selectFilterType(TYPE_ALL_PICTURES);
			this.recentBackupRadio.setCompoundDrawables(null, null, null, null);
			this.recentAddRadio.setCompoundDrawables(null, null, null, null);
			this.allPicturesRadio.setCompoundDrawables(null, null, checkedIcon, null);
			this.tagViewLayout.setVisibility(View.VISIBLE);
			this.stickyScroll.setVisibility(View.VISIBLE);
			// New group and item objects replace the old ones, each group at allLabel and each
			// item selected.
			filterGroups.clear();
			filterItems.clear();
			for (int i = 0; i < menuGroupNames.size(); i++) {
				PictureFilterGroup group = new PictureFilterGroup();
				group.name = menuGroupNames.get(i);
				group.label = allLabel;
				group.value = allLabel;
				filterGroups.add(group);
				PictureFilterItem item = new PictureFilterItem();
				item.type = i;
				item.name = allLabel;
				item.value = allLabel;
				item.uuid = allLabel;
				item.selected = true;
				filterItems.add(item);
			}
			// The emptied lists get allLabel back, so the next specific choice removes it just as
			// the click handlers expect.
			clearFilterLists();
			this.selectedDevices.add(allLabel);
			this.selectedLocations.add(allLabel);
			this.selectedTimes.add(allLabel);
			this.selectedDeviceUuids.add(allLabel);
			this.selectedModels.add(allLabel);
			this.deviceFilter = allLabel;
			this.deviceUuidFilter = allLabel;
			this.modelFilter = allLabel;
			this.locationFilter = allLabel;
			this.timeFilter = allLabel;
			filterGroups.get(2).label = allLabel;
			filterGroups.get(0).label = allLabel;
			filterGroups.get(1).label = allLabel;
			filterGroups.get(3).label = allLabel;
			PrefUtils.put("picture_filter_key" + userId, TYPE_ALL_PICTURES);
			// clearFilterPrefs nulls the per-group keys, while the type key keeps
			// TYPE_ALL_PICTURES.
			clearFilterPrefs();
			params.putInt("type.key", TYPE_ALL_PICTURES);
			params.putString("device.key", null);
			params.putString("device_uuid.key", null);
			params.putString("location.key", null);
			params.putString("time.key", null);
			params.putString("device.model", null);
			
			// After resetData, a fresh selected "all" item is added to each group by index, in the
			// order devices, time, location, model; the index argument decides the group, not the
			// call order.
			menuAdapter.resetData(filterItems, filterGroups);
			PictureFilterItem deviceItem = new PictureFilterItem();
			deviceItem.type = 2;
			deviceItem.name = allLabel;
			deviceItem.value = allLabel;
			deviceItem.uuid = allLabel;
			deviceItem.selected = true;
			this.menuAdapter.addItem(deviceItem, 2);
			PictureFilterItem timeItem = new PictureFilterItem();
			timeItem.type = 0;
			timeItem.name = allLabel;
			timeItem.value = allLabel;
			timeItem.uuid = allLabel;
			timeItem.selected = true;
			this.menuAdapter.addItem(timeItem, 0);
			PictureFilterItem locationItem = new PictureFilterItem();
			locationItem.type = 1;
			locationItem.name = allLabel;
			locationItem.value = allLabel;
			locationItem.uuid = allLabel;
			locationItem.selected = true;
			this.menuAdapter.addItem(locationItem, 1);
			PictureFilterItem modelItem = new PictureFilterItem();
			modelItem.type = 3;
			modelItem.name = allLabel;
			modelItem.value = allLabel;
			modelItem.uuid = allLabel;
			modelItem.model = allLabel;
			modelItem.selected = true;
			this.menuAdapter.addItem(modelItem, 3);
			this.collapseDefaultGroups();
			PrefUtils.put("picture_filter_key" + userId, TYPE_ALL_PICTURES);
			sendMessage("picture_filter_type", params);
			break;
		case R.id.RecentlyBackup_layout:
			// Choosing this row hides the tag area and clears the adapter's filters. It also
			// clears every stored and sent group filter through resetFilters, then sends type 2.
			this.stickyScroll.setVisibility(View.GONE);
			selectFilterType(TYPE_UPLOAD);
			this.allPicturesRadio.setCompoundDrawables(null, null, null, null);
			this.recentAddRadio.setCompoundDrawables(null, null, null, null);
			this.recentBackupRadio.setCompoundDrawables(null, null, checkedIcon, null);
			this.menuAdapter.clearFilters();
			PrefUtils.put("picture_filter_key" + userId, TYPE_UPLOAD);
			resetFilters();
			params.putInt("type.key", TYPE_UPLOAD);
			sendMessage("picture_filter_type", params);
			break;
       case R.id.RecentlyAdd_layout:
    	   // Same steps as the row above, with type 1.
    	   this.stickyScroll.setVisibility(View.GONE);
    	   selectFilterType(TYPE_ADD);
    	   this.allPicturesRadio.setCompoundDrawables(null, null, null, null);
    	   this.recentBackupRadio.setCompoundDrawables(null, null, null, null);
    	   this.recentAddRadio.setCompoundDrawables(null, null, checkedIcon, null);
    	   this.menuAdapter.clearFilters();
           PrefUtils.put("picture_filter_key" + userId, TYPE_ADD);
           resetFilters();
           params.putInt("type.key", TYPE_ADD);
           sendMessage("picture_filter_type", params);
		   break;
       case R.id.fl_time:
    	   // Opening starts loadTimes before showing the tag list, and its callback fills the tags
    	   // once data arrives. Closing only hides the list, so loaded options stay.
    	   this.timeExpanded = !this.timeExpanded;
    	   if (this.timeExpanded) {
    		   loadTimes();
    		   this.timeTagView.setVisibility(View.VISIBLE);
    		   this.timeArrow.setImageResource(R.drawable.menu_group_up);
    	   } else {
    		   this.timeTagView.setVisibility(View.GONE);
    		   this.timeArrow.setImageResource(R.drawable.menu_group_down);
    	   }
    	   break;
       case R.id.fl_place:
    	    // Same toggle pattern as for time, calling loadLocations on open.
    	    this.locationExpanded = !this.locationExpanded;
    	   if (this.locationExpanded) {
    		   loadLocations();
    		   this.locationTagView.setVisibility(View.VISIBLE);
    		   this.locationArrow.setImageResource(R.drawable.menu_group_up);
    	   } else {
    		   this.locationTagView.setVisibility(View.GONE);
    		   this.locationArrow.setImageResource(R.drawable.menu_group_down);
    	   }
    	   break;
       case R.id.fl_backup_devices:
    	   // Same toggle pattern, calling loadBackupDevices on open.
    	   this.backupExpanded = !this.backupExpanded;
    	   if (this.backupExpanded) {
    		   loadBackupDevices();
    		   this.backupDevicesTagView.setVisibility(View.VISIBLE);
    		   this.backupDevicesArrow.setImageResource(R.drawable.menu_group_up);
    	   } else {
    		   this.backupDevicesTagView.setVisibility(View.GONE);
    		   this.backupDevicesArrow.setImageResource(R.drawable.menu_group_down);
    	   }
    	   break;
       case R.id.fl_camera_model:
    	   // Same toggle pattern, calling loadCameraModels on open.
    	   this.cameraExpanded = !this.cameraExpanded;
    	   if (this.cameraExpanded) {
    		   loadCameraModels();
    		   this.cameraModelTagView.setVisibility(View.VISIBLE);
    		   this.cameraModelArrow.setImageResource(R.drawable.menu_group_up);
    	   } else {
    		   this.cameraModelTagView.setVisibility(View.GONE);
    		   this.cameraModelArrow.setImageResource(R.drawable.menu_group_down);
    	   }
    	   break;
		default:
			break;
		}
	}
	
	/**
	 * Redraws the type rows for a stored type, setting selected states through selectFilterType
	 * and putting the check icon on the matching row only. -1 leaves every row unchecked.
	 */
	private void showFilterType(int type) {
		switch (type) {
		case -1:
			this.selectFilterType(-1);
			this.allPicturesRadio.setCompoundDrawables(null, null, null, null);
			this.recentBackupRadio.setCompoundDrawables(null, null, null, null);
			this.recentAddRadio.setCompoundDrawables(null, null, null, null);
			break;
		case TYPE_ALL_PICTURES:
			this.selectFilterType(TYPE_ALL_PICTURES);
			this.allPicturesRadio.setCompoundDrawables(null, null, checkedIcon, null);
			this.recentBackupRadio.setCompoundDrawables(null, null, null, null);
			this.recentAddRadio.setCompoundDrawables(null, null, null, null);
			break;
		case TYPE_ADD:
			this.selectFilterType(TYPE_ADD);
			this.allPicturesRadio.setCompoundDrawables(null, null, null, null);
			this.recentAddRadio.setCompoundDrawables(null, null, checkedIcon, null);
			this.recentBackupRadio.setCompoundDrawables(null, null, null, null);
			break;
		case TYPE_UPLOAD:
			this.selectFilterType(TYPE_UPLOAD);
			this.allPicturesRadio.setCompoundDrawables(null, null, null, null);
			this.recentAddRadio.setCompoundDrawables(null, null, null, null);
			this.recentBackupRadio.setCompoundDrawables(null, null, checkedIcon, null);
			break;
		default:
			break;
		}
	}
	/**
	 * Sets only the views' selected state; values other than -1, 0, 1 and 2 change nothing.
	 */
	private void selectFilterType(int index) {
		switch (index) {
		case -1:
			this.allPicturesRadio.setSelected(false);
			this.recentBackupRadio.setSelected(false);
			this.recentAddRadio.setSelected(false);
			break;
		case TYPE_ALL_PICTURES:
			this.allPicturesRadio.setSelected(true);
			this.recentBackupRadio.setSelected(false);
			this.recentAddRadio.setSelected(false);
			break;
		case TYPE_ADD:
			this.allPicturesRadio.setSelected(false);
			this.recentBackupRadio.setSelected(false);
			this.recentAddRadio.setSelected(true);
			break;
		case TYPE_UPLOAD:
			this.allPicturesRadio.setSelected(false);
			this.recentBackupRadio.setSelected(true);
			this.recentAddRadio.setSelected(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 0 selects the calendar row and 1 the tile row; other values are ignored.
	 */
	private void selectShowMode(int index) {
		switch (index) {
		case 0:
			this.calendarRadio.setSelected(true);
			this.tileRadio.setSelected(false);
			break;
		case 1:
			this.tileRadio.setSelected(true);
			this.calendarRadio.setSelected(false);
			break;
		default:
			break;
		}
	}
	
	/** Back to no filter: nothing stored, sent or shown as chosen. */
	private void resetFilters() {
		// Stored group filters are cleared and the selection lists emptied; the lists are left
		// empty here, without allLabel.
		clearFilterPrefs();
		clearFilterLists();
		params.putString("device_uuid.key", null);
		params.putString("location.key", null);
		params.putString("time.key", null);
		params.putString("device.model", null);
		timeChosen.setText(allLabel);
		locationChosen.setText(allLabel);
		backupDevicesChosen.setText(allLabel);
		cameraModelChosen.setText(allLabel);
		// Tag lists are rebuilt from the adapter's current items for groups 0 to 3; item selected
		// flags are not changed here.
		for (int i = 0; i < 4; i++) {
			setTagList(i, menuAdapter.getItems(i));
		}
	}
	
	/**
	 * Writing null clears each group's stored filter for this user; the filter type key is left as
	 * it is.
	 */
	private void clearFilterPrefs() {
		PrefUtils.put("picture_device_filter_key" + userId, null);
		PrefUtils.put("picture_device_uuid_filter_key" + userId, null);
		PrefUtils.put("picture_location_filter_key" + userId, null);
		PrefUtils.put("picture_time_filter_key" + userId, null);
		PrefUtils.put("picture_device_model_filter_key" + userId, null);
	}
	
	/**
	 * Only empties the lists; callers that need the allLabel entry add it afterwards.
	 */
	private void clearFilterLists() {
		if (this.selectedDevices != null) {
			this.selectedDevices.clear();
		}
		if (this.deviceUuidFilter != null) {
			this.selectedDeviceUuids.clear();
		}
		if (this.selectedLocations != null) {
			this.selectedLocations.clear();
		}
		if (this.selectedTimes != null) {
			this.selectedTimes.clear();
		}
		if (this.selectedModels != null) {
			this.selectedModels.clear();
		}
	}
	
	/**
	 * Null or empty input gives an empty list. Otherwise the string is split on commas and copied,
	 * because Arrays.asList is fixed-size and the handlers later add and remove entries. For
	 * example, "A,B" gives A and B, and a value without commas gives a one-element list.
	 */
	private static List<String> splitFilter(String filter) {
		List<String> textFilters = null;
		if (TextUtils.isEmpty(filter)) {
			textFilters = new ArrayList<>();
		} else {
			List<String> values = Arrays.asList(filter.split(","));
			textFilters = new ArrayList<>(values);
		}
		return textFilters;
	}
	
	
	/**
	 * Joins with commas and no trailing comma: A, B and C give "A,B,C", a single entry gives
	 * itself and an empty list gives the empty string. splitFilter reverses it for values that
	 * contain no comma.
	 */
	private static String joinFilter(List<String> selectedValues) {
		String[] values = selectedValues.toArray(new String[selectedValues.size()]);
		StringBuffer joined = new StringBuffer();
		for (int i=0; i< values.length; i++) {
			String value = values[i];
			if (i ==values.length -1) {
				joined.append(value);
			} else {
				joined.append(value+ ","); 
			}
		}
		return joined.toString();
	}

	@Override
	public final void onError(Exception error, String requestName) {
		
	}

	@Override
	public final void onHeaderClick(StickyListHeadersListView l, View view, int itemPosition, long headerId, boolean currentlySticky) {
		ImageView image = (ImageView)view.findViewById(R.id.iv_group_arrow);
		if (this.groupListView.isHeaderCollapsed(headerId)) {
			this.groupListView.expand(headerId);
			image.setImageResource(R.drawable.menu_group_up);
		} else {
			this.groupListView.collapse(headerId);
			image.setImageResource(R.drawable.menu_group_down);
		}
		// Every header click calls the group's load method, whether the section opened or closed;
		// the load skips the request once options are present.
		if (headerId == 2) {
			Logger.debug("PictureMenuController：TYPE_DEV");
			loadBackupDevices();
		} else if (headerId == 0) {
			Logger.debug("PictureMenuController：TYPE_TIME");
			loadTimes();
		} else if (headerId == 1) {
			Logger.debug("PictureMenuController：TYPE_LOC");
			loadLocations();
		} else if (headerId == 3) {
			Logger.debug("PictureMenuController：TYPE_MODEL");
			loadCameraModels();
		}
	}
	
	/**
	 * Copies a group's items with updated flags: the "all" item follows whether the selection list
	 * now holds allLabel, and the clicked item flips. Device items are matched by uuid and the
	 * others by name. For example, after ticking A in a time group that was all, the list is just
	 * A, so "all" becomes unselected and A selected.
	 */
	private void updateTagSelection(String text, List<PictureFilterItem> items, int index) {
		List<PictureFilterItem> updateItems = new ArrayList<>();
		for (PictureFilterItem item : items) {
			switch (index) {
			case 0:
				if (item.name.equals(allLabel)) {
					item.selected = selectedTimes.contains(allLabel);
				}
				if (item.name.equals(text)) {
					item.selected = !item.selected;
				}
				break;
			case 1:
				if (item.name.equals(allLabel)) {
					item.selected = selectedLocations.contains(allLabel);
				}
				if (item.name.equals(text)) {
					item.selected = !item.selected;
				}
				break;
			case 2:
				if (item.uuid.equals(allLabel)) {
					item.selected = selectedDeviceUuids.contains(allLabel);
				}
				if (item.uuid.equals(text)) {
					item.selected = !item.selected;
				}
				break;
			case 3:
				if (item.name.equals(allLabel)) {
					item.selected = selectedModels.contains(allLabel);
				}
				if (item.name.equals(text)) {
					item.selected = !item.selected;
				}
				break;
			default:
				break;
			}
			updateItems.add(item);
		}
		menuAdapter.setItems(updateItems, index);
		menuAdapter.setGroups(filterGroups);
	}
	
	/**
	 * Puts a group back to all: label and value become allLabel and only the item named allLabel
	 * stays selected.
	 */
	private void resetGroup(int index) {
		filterGroups.get(index).label = allLabel;
		filterGroups.get(index).value = allLabel;
		List<PictureFilterItem> items = menuAdapter.getItems(index);
		List<PictureFilterItem> updateItems = new ArrayList<>();
		for (PictureFilterItem item : items) {
			item.selected = item.name.equals(allLabel) ? true : false;
			updateItems.add(item);
		}
		menuAdapter.setItems(updateItems, index);
		menuAdapter.setGroups(filterGroups);
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		String filter;
		String uuidFilter;
		List<PictureFilterItem> items = menuAdapter.getAllItems();
		PictureFilterItem item = items.get(position);
		String text = item.name;
		String uuid = item.uuid;
		boolean isSelected = item.selected;
		int type = item.type;
		int index = item.group;
		// Clicking an already selected "all" item does nothing; otherwise that group is reset to
		// all and its stored filter cleared.
		if (item.name.equals(allLabel)) {
			if (isSelected) {
				return;
			}
			switch (type) {
			case 0:
				selectedTimes.clear();
				selectedTimes.add(allLabel);
				resetGroup(0);
				PrefUtils.put("picture_time_filter_key" + userId, null);
				break;
			case 1:
				selectedLocations.clear();
				selectedLocations.add(allLabel);
				resetGroup(1);
				PrefUtils.put("picture_location_filter_key" + userId, null);
				break;
			case 2:
				selectedDevices.clear();
				selectedDeviceUuids.clear();
				selectedDevices.add(allLabel);
				selectedDeviceUuids.add(allLabel);
				resetGroup(2);
				PrefUtils.put("picture_device_filter_key" + userId, null);
				PrefUtils.put("picture_device_uuid_filter_key" + userId, null);
				break;
			case 3: 
				selectedModels.clear();
				selectedModels.add(allLabel);
				resetGroup(3);
				PrefUtils.put("picture_device_model_filter_key" + userId, null);
				break;
			default:
				break;
			}
		} else {
			// Specific items follow the same add and remove rules as the tag handler: the first
			// choice replaces allLabel, and removing the last one returns to allLabel.
			switch (type) {
			case 0:
				List<PictureFilterItem> timeItems = menuAdapter.getItems(index);
				if (isSelected) {
					selectedTimes.remove(text);
					if (selectedTimes.size() == 0) {
						selectedTimes.clear();
						filterGroups.get(0).label = allLabel;
						selectedTimes.add(allLabel);
						filter = allLabel;
					} else {
						filter = joinFilter(selectedTimes);
						filterGroups.get(0).label = filter;
					}
				} else {
					selectedTimes.remove(allLabel);
					selectedTimes.add(text);
					filter = joinFilter(selectedTimes);
					filterGroups.get(0).label = filter;
				}
				// Runs after the list update, so the "all" item's flag reflects the new list.
				updateTagSelection(text, timeItems, index);
				PrefUtils.put("picture_time_filter_key" + userId, filter);
				break;
			case 1:
				List<PictureFilterItem> locationItems = menuAdapter.getItems(index);
				if (isSelected) {
					selectedLocations.remove(text);
					if (selectedLocations.size() == 0) {
						selectedLocations.clear();
						filterGroups.get(1).label = allLabel;
						selectedLocations.add(allLabel);
						filter = allLabel;
					} else {
						filter = joinFilter(selectedLocations);
						filterGroups.get(1).label = filter;
					}
				} else {
					selectedLocations.remove(allLabel);
					selectedLocations.add(text);
					filter = joinFilter(selectedLocations);
					filterGroups.get(1).label = filter;
				}
				updateTagSelection(text, locationItems, index);
				PrefUtils.put("picture_location_filter_key" + userId, filter);
				break;
			case 2:
				List<PictureFilterItem> deviceItems = menuAdapter.getItems(index);
				if (isSelected) {
					selectedDevices.remove(text);
					selectedDeviceUuids.remove(uuid);
					if (selectedDevices.size() == 0) {
						selectedDevices.clear();
						selectedDeviceUuids.clear();
						filterGroups.get(2).label = allLabel;
						filterGroups.get(2).value = allLabel;
						selectedDevices.add(allLabel);
						selectedDeviceUuids.add(allLabel);
						filter = allLabel;
						uuidFilter = allLabel;
					} else {
						filter = joinFilter(selectedDevices);
						uuidFilter = joinFilter(selectedDeviceUuids);
						filterGroups.get(2).label = filter;
						filterGroups.get(2).value = uuidFilter;
					}
				} else {
					selectedDevices.remove(allLabel);
					selectedDeviceUuids.remove(allLabel);
					selectedDevices.add(text);
					selectedDeviceUuids.add(uuid);
					filter = joinFilter(selectedDevices);
					uuidFilter = joinFilter(selectedDeviceUuids);
					filterGroups.get(2).label = filter;
					filterGroups.get(2).value = uuidFilter;
				}
				// The device group passes the uuid, matching updateTagSelection's uuid comparison
				// for index 2.
				updateTagSelection(uuid, deviceItems, index);
				PrefUtils.put("picture_device_filter_key" + userId, filter);
				PrefUtils.put("picture_device_uuid_filter_key" + userId, uuidFilter);
				break;
			case 3:
				List<PictureFilterItem> modelItems = menuAdapter.getItems(index);
				if (isSelected) {
					selectedModels.remove(text);
					if (selectedModels.size() == 0) {
						selectedModels.clear();
						filterGroups.get(3).label = allLabel;
						selectedModels.add(allLabel);
						filter = allLabel;
					} else {
						filter = joinFilter(selectedModels);
						filterGroups.get(3).label = filter;
					}
				} else {
					selectedModels.remove(allLabel);
					selectedModels.add(text);
					filter = joinFilter(selectedModels);
					filterGroups.get(3).label = filter;
				}
				updateTagSelection(text, modelItems, index);
				PrefUtils.put("picture_device_model_filter_key" + userId, filter);
				break;
			default:
				break;
	        }
	     }
		// The whole item list goes back to the adapter together with the updated groups.
		this.menuAdapter.setData(items, filterGroups);
		String deviceUuid = filterGroups.get(2).value;
		String times = filterGroups.get(0).label;
		String location = filterGroups.get(1).label;
		String model = filterGroups.get(3).label;
		Logger.debug("Filter==deviceUUid--" + deviceUuid + "--location---" + location + "--time" + times + "--model");
		// Same summary as in setTagOnclick: all four at allLabel means all pictures, otherwise
		// type -1 with each group's filter.
		if (allLabel.equals(deviceUuid)
				&& allLabel.equals(location)
				&& allLabel.equals(times)
				&& allLabel.equals(model)) {
			this.recentBackupRadio.setCompoundDrawables(null, null, null, null);
			this.recentAddRadio.setCompoundDrawables(null, null, null, null);
			this.allPicturesRadio.setCompoundDrawables(null, null, checkedIcon, null);
			params.putInt("type.key", TYPE_ALL_PICTURES);
			params.putString("device_uuid.key", null);
			params.putString("location.key", null);
			params.putString("time.key", null);
			params.putString("device.model", null);
			PrefUtils.put("picture_filter_key" + userId, TYPE_ALL_PICTURES);
		} else {
			this.recentBackupRadio.setCompoundDrawables(null, null, null, null);
			this.recentAddRadio.setCompoundDrawables(null, null, null, null);
			this.allPicturesRadio.setCompoundDrawables(null, null, null, null);
			params.putInt("type.key", -1);
			params.putString("device_uuid.key", deviceUuid);
			params.putString("location.key", location);
			params.putString("time.key", times);
			params.putString("device.model", model);
			PrefUtils.put("picture_filter_key" + userId, -1);
		}
		sendMessage("picture_filter_type", params);
	}
	
	/**
	 * Null or empty gives allLabel; anything else is returned unchanged.
	 */
	private String valueOrAll(String value) {
		return TextUtils.isEmpty(value) ? allLabel : value;
	}
	
	/**
	 * Turns adapter items into TagData for one group. The id is the item's position, type and
	 * group are both the group index, and checked, active and selected all copy item.selected. A
	 * type outside 0 to 3 builds the list but sets it on no view.
	 */
	private void setTagList(int type, List<PictureFilterItem> itemList) {
		List<TagData> datas = new ArrayList<>();
		for (int i=0; i<itemList.size(); i++) {
			TagData data = new TagData();
			data.setId(i);
			data.setTitle(itemList.get(i).name);
			data.setValue(itemList.get(i).value);
			data.setType(type);
			data.setGroup(type);
			data.setChecked(itemList.get(i).selected);
			data.setActive(itemList.get(i).selected);
			data.setSelected(itemList.get(i).selected);
			data.setUuid(itemList.get(i).uuid);
			datas.add(data);
		}
		switch (type) {
		case 0:
			timeTagView.setTags(datas);
			break;
		case 1: 
			locationTagView.setTags(datas);
			break;
		case 2:
			backupDevicesTagView.setTags(datas);
			break;
		case 3:
			cameraModelTagView.setTags(datas);
			break;
		default:
			break;
		}
	}
}

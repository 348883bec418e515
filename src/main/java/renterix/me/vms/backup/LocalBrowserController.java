/*
 * Lets a list view browse local storage, either by media category or by walking directories. Data
 * comes from dataLoader, which answers through CategoryCallback, DirectoryCallback or
 * FileListCallback, each bound to this controller. refreshList fills the list with the storage
 * roots. refreshCurrentDir goes up one level or back to that root list, and pops saved scroll
 * state from the two stacks. bindListView must run before refreshList or refreshCurrentDir, and
 * setCategory before either fills anything, because both work on listView and adapter.
 */
package renterix.me.vms.backup;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import renterix.me.ujhamh.phone.R;

public class LocalBrowserController extends BaseController {
    public static final String TAG = LocalBrowserController.class
            .getSimpleName();

    /**
     * Built with this controller as listener; onStart sets the listener again each time the page
     * starts.
     */
    private renterix.me.vms.lib.data.api.LocalMediaLoader dataLoader;
    private int categoryId;
    private boolean loading = false;

    private String rootPath;
    ListView listView;

    renterix.me.vms.ui.adapter.LocalFileAdapter adapter;

    List<String> pathList;

    /**
     * Saved list positions and offsets, popped from the front by refreshCurrentDir; an empty stack
     * gives -1.
     */
    LinkedList<Integer> positionStack = new LinkedList<Integer>();
    LinkedList<Integer> offsetStack = new LinkedList<Integer>();
    /**
     * -1 in restorePosition or restoreOffset means there is nothing to restore.
     */
    int restorePosition = -1;
    int restoreTop = 0;
    int restoreCount = 0;
    int restoreOffset = -1;

    /**
     * Inflated in bindListView and taken off the list in refreshList, so the root list shows no
     * header.
     */
    View headerView;
    private File currentDir;

    public LocalBrowserController(FragmentActivity activity, Handler handler) {
        super(activity, handler);

        this.dataLoader = renterix.me.vms.lib.factory.DataLoaderFactory
                .createLocalMediaLoader(activity.getApplicationContext(), this);
        // Added as the last entry of the root list built by refreshList.
        rootPath = renterix.me.vms.lib.util.StringUtils.getDefaultPath();
    }


    public final void bindListView(ListView listView) {
        headerView = activity.getLayoutInflater()
                .inflate(R.layout.browser_head, null);

        this.listView = listView;
        this.listView.setOnItemClickListener(new BrowserItemClickListener(this));
        this.listView.setOnScrollListener(new BrowserScrollListener(this));
    }

    /**
     * Replaces the adapter, so any rows shown before stay with the old adapter until refreshList
     * sets the new one on the list.
     */
    public final void setCategory(int categoryId) {
        this.categoryId = categoryId;
        this.adapter = new renterix.me.vms.ui.adapter.LocalFileAdapter(activity, categoryId);
    }

    public final void loadCategory() {
        dataLoader.loadByCategory(new CategoryCallback(this), categoryId);

    }

    /**
     * Stores the directory before loading it, so refreshCurrentDir can later go up from it.
     */
    public final void browseDirectory(File currentDir) {
        this.currentDir = currentDir;
        dataLoader.loadDirectory(new DirectoryCallback(this), currentDir);
    }

    public final void refreshList() {
        List<File> dirs = renterix.me.vms.lib.util.StringUtils
                .getStorageDirs(activity);
        // A null or empty answer becomes a new list so rootPath can still be added; with two
        // storage dirs the list ends up with three entries, rootPath last.
        if (dirs == null || dirs.size() == 0) {
            dirs = new ArrayList<File>();
        }
        dirs.add(new File(rootPath));
        if (this.listView.getHeaderViewsCount() > 0) {
            listView.removeHeaderView(headerView);
        }

        if (adapter != null) {
            adapter.setData(dirs, false);
        }

        // Runs even when adapter is null, which leaves the list with no adapter.
        listView.setAdapter(adapter);
    }


    /***
     * 刷新当前的目录
     */
    public final void refreshCurrentDir() {

        boolean rootDir = false;

        // A directory counts as a root when its absolute path equals getRootDir or any storage
        // dir; a null currentDir is never a root.
        if (currentDir != null) {
            String currentPath = currentDir.getAbsolutePath();
            File root = renterix.me.vms.lib.util.StringUtils.getRootDir();
            if (root != null && root.getAbsolutePath().equals(currentPath)) {
                rootDir = true;
            } else {
                List<File> roots = renterix.me.vms.lib.util.StringUtils
                        .getStorageDirs(activity);
                if (roots != null && roots.size() > 0) {
                    for (int i = 0; i < roots.size(); ++i) {
                        if (currentPath.equals(roots.get(i).getAbsolutePath())) {
                            rootDir = true;
                            break;
                        }
                    }
                }
            }
        }

        // Local copy of the field, because browseDirectory below overwrites this.currentDir with
        // the parent.
        File currentDir = this.currentDir;
        restorePosition = positionStack.size() == 0 ? -1 :
                positionStack.removeFirst();
        restoreOffset = offsetStack.size() == 0 ? -1 :
                offsetStack.removeFirst();

        // Example: from /a/b, if it is not a root and can be entered, the parent /a is loaded.
        // From a root, or from a missing or closed directory, the root list is shown instead and
        // loading is set to true.
        if (!rootDir && currentDir != null && currentDir.exists() && currentDir
                .canExecute()) {
            browseDirectory(currentDir.getParentFile());
            loading = false;
        } else {


            refreshList();
            loading = true;

            // The toast only shows when there is no usable directory, not when the user is simply
            // at a root.
            if (currentDir == null || !currentDir.exists() || !currentDir
                    .canExecute()) {

                showToast(R.string.no_ext_sd);
            }

        }
    }


    /**
     * Same category query as loadCategory, but the answer goes to FileListCallback.
     */
    public final void loadFileList() {
        dataLoader.loadByCategory(new FileListCallback(this), categoryId);
    }

    @Override
    public final void onStart() {

        if (dataLoader != null) {
            dataLoader.setListener(this);
        }
    }

    @Override
    public final void onStop() {
    }


    public final boolean isLoading() {
        return loading;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public static void releaseResources() {

    }

    public static void cancelLoad() {

    }

    @Override
    public final void onError(Exception e, String what) {


    }

}

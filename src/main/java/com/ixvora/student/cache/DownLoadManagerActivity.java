/*
 * Shows the user's cached replay products and a header row for the download queue, and lets the
 * user delete them. onCreate registers the activity as a DownLoadManager listener and onDestroy
 * removes it. onResume and onComplete reload four things: the product list through the presenter,
 * the unfinished-lesson count, the downloaded size and the current task. The product list comes
 * back in handleMessage, and each of the other three is computed in a ValueSource's produce and
 * applied to the views in its consume. In edit mode each product's isSelect flag and the queue
 * checkbox mark items for deletion, and the presenter's result also arrives in handleMessage.
 */
package com.ixvora.student.cache;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.downLoad.DownLoadCallback;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.listener.ItemClickListener;
import com.ixvora.student.model.UserProduct;
import com.ixvora.student.ui.dotview.IconDotTextView;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.DownloadHelper;
import com.ixvora.student.utils.StorageUtils;
import com.ixvora.student.utils.event.RxTasks;
import com.ixvora.student.utils.event.ValueSource;
import com.ixvora.student.view.EmptyView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** @noinspection ConstantConditions*/
public class DownLoadManagerActivity extends BaseActivity implements DownLoadCallback,ItemClickListener,BaseView {

	private RelativeLayout layoutDownloadQueue;
	private TextView txtCurrentDownloading;
	private TextView txtSize;

	private IconDotTextView downloadedCountView;
	private CheckBox downloadingCheckBox;
	private SeekBar processSeekBar;
	private TextView txtStatus;
	private ProductAdapter adapter;
	/**
	 * Handed to the adapter at construction, but handleMessage later replaces this reference and
	 * passes the new list through adapter.setProducts. Each product's isSelect flag holds its
	 * edit-mode selection.
	 */
	private List<UserProduct> products = new ArrayList<>();
	private Button btnRightMenu;
	/**
	 * Copied into adapter.editMode on every toggle so the rows can redraw their checkboxes.
	 */
	private boolean editMode = false;
	private RelativeLayout layoutDelete;
	private Button btnDelete;
	private CachePresenter presenter;
	private EmptyView emptyView;
	private CheckBox chxSelectAll;
	/**
	 * Holds the formatted free storage, not a unit, and fills the second slot of the
	 * downloaded_size string.
	 */
	private String sizeUnit;


	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_down_load_manager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeListener in onDestroy, so the download callbacks below reach this
		// activity only while it exists.
		DownLoadManager.getInstance(this).addListener(this);
		initViews();
		// Computed once per creation, so the free-space figure stays the same until the activity
		// is recreated.
		sizeUnit = StorageUtils.formatFileSize(StorageUtils.getAvailableStorageBytes());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so deletions or downloads made in other activities
		// show up here. On first start the count and task info also load from initViews.
		loadProducts();
		loadDownloadCount();
		refreshDownloadedSize();
		loadDownloadInfo();
	}

	private void initViews(){
		getCommonPperation().setToolbarTitle( "回放缓存");

		layoutDownloadQueue = (RelativeLayout) findViewById(R.id.layout_download_queue);
		layoutDownloadQueue.setOnClickListener(this);

		txtCurrentDownloading =  findViewById(R.id.txt_current_downloading);
		downloadingCheckBox = (CheckBox) findViewById(R.id.cheDownloading);
		downloadingCheckBox.setOnClickListener(this);

		txtSize = (TextView) findViewById(R.id.txt_size);
		downloadedCountView = (IconDotTextView) findViewById(R.id.txt_downloaded_count);
		emptyView = (EmptyView) findViewById(R.id.view_empty);
		txtStatus = (TextView) findViewById(R.id.txt_status);
		processSeekBar =  findViewById(R.id.process_seekbar);
		// The progress bar only displays progress and must not react to touches
		processSeekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		chxSelectAll = (CheckBox) findViewById(R.id.chxSelectAll);
		chxSelectAll.setOnClickListener(this);

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ProductAdapter(this,products);
		adapter.setItemListener(this);
		recyclerView.setAdapter(adapter);
		btnRightMenu = (Button)findViewById(R.id.btn_right_menu);
		btnRightMenu.setOnClickListener(this);
		layoutDelete = (RelativeLayout) findViewById(R.id.layout_del);
		btnDelete = (Button) findViewById(R.id.btn_del);
		btnDelete.setOnClickListener(this);
		loadDownloadCount();
		loadDownloadInfo();
	}

	private void loadDownloadInfo() {
		addSubscrebe(RxTasks.bindValue(new ValueSource() {
			@Override
			public void consume(Object value) {
				K12DownLoadInfo info = (K12DownLoadInfo) value;
				// A null result or a lesson id of 0 means there is no task to show, so the header
				// keeps its previous text.
				if (info == null || info.getLessonId() == 0) {
					return;
				}
				bindDownloadInfo(info);
			}

			@Override
			public Object produce() {
				return queryInfo();
			}

			// With no active tasks it shows the last not-started task, and otherwise the last
			// unfinished task.
			public K12DownLoadInfo queryInfo() {
				if (!DownloadHelper.hasActiveTasks()) {
					return DownloadHelper.findLastNotStartedTask(AppPrefs.getUserId());
				}else {
					return DownloadHelper.findLastUnfinishedTask(AppPrefs.getUserId());
				}
			}

        }));
    }


	private void loadProducts(){
		// The presenter is created and attached once and then reused. Its result arrives in
		// handleMessage under 20009.
		if (presenter == null) {
			presenter = new CachePresenter2();
			presenter.attachView(this);
		}
		// The spinner appears only for the first load, so later refreshes do not cover a list that
		// is already shown.
		if (products.size() == 0){
			showLoading();
		}
		presenter.loadByOrderNo(AppPrefs.getUserId());
	}

	private void refreshDownloadedSize() {
		addSubscrebe(RxTasks.bindValue(new ValueSource() {
			@Override
			public void consume(Object value) {
				Long size = (Long) value;
				txtSize.setText(String.format(getString(R.string.downloaded_size),
						StorageUtils.formatFileSize(size),sizeUnit));
			}

			@Override
			public Object produce() {
				return queryDownloadedSize();
			}

			public Long queryDownloadedSize() {
				return DownloadHelper.getDownloadedSize(AppPrefs.getUserId());
			}

        }));
    }

	private void bindDownloadInfo(K12DownLoadInfo info) {
		String title = info.getLiveName();
		// The part index is appended only for multi-part lives: a name "Math" with 3 parts and
		// index 2 becomes "Math2".
		if (info.getAllLivePartCount() > 1 ){
			title = title + info.getLivePartIndex();
		}
		txtCurrentDownloading.setText(title);

		// Without active tasks a started or waiting task is shown as paused
		if (!DownloadHelper.hasActiveTasks()
				&& ((info.getDownloadState() == DownLoadTaskState.STARTED.value) 
				|| info.getDownloadState() == DownLoadTaskState.WAIT.value)) {
			
			 info.setDownloadState(DownLoadTaskState.PAUSED.value);
		}
		// The max is set before any branch sets the progress, so progress is measured against this
		// task's total size.
		processSeekBar.setMax((int) info.getTotalSize());
		if (info.getDownloadState() == DownLoadTaskState.STARTED.value){
			processSeekBar.setMax((int) info.getTotalSize());
			processSeekBar.setProgress((int)info.getDownloadedSize());
			txtStatus.setTextColor(ContextCompat.getColor(this, R.color.c_16C996));
			processSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.download_ing_seekbar_progress) );
			// Only a running task shows a speed, and it is read from the task itself because
			// onSpeedChanged ignores updates.
			txtStatus.setText(info.getSpeed());
		}else if (info.getDownloadState() == DownLoadTaskState.PAUSED.value){
			txtStatus.setTextColor(ContextCompat.getColor(this, R.color.c_ff870f));
			txtStatus.setText("已暂停");
			processSeekBar.setProgress((int)info.getDownloadedSize());
			processSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.download_pause_seekbar_progress) );

		}else if (info.getDownloadState() == DownLoadTaskState.ERROR.value){
			txtStatus.setTextColor(ContextCompat.getColor(this, R.color.c_f15b83));
			txtStatus.setText("下载失败");
			processSeekBar.setProgress((int)info.getDownloadedSize());
			processSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.download_error_seekbar_progress) );

		}else if (info.getDownloadState() == DownLoadTaskState.WAIT.value){
			txtStatus.setTextColor(ContextCompat.getColor(this, R.color.c_999999));
			txtStatus.setText("等待中");
			// A waiting task sets no progress, so the bar keeps whatever progress it already
			// showed.
			processSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.download_pause_seekbar_progress));
		}
    }

	private void setDownloadingCheckBoxVisible(boolean visible){
		if (visible) {
			downloadingCheckBox.setVisibility(View.VISIBLE);
		}else {
			downloadingCheckBox.setVisibility(View.GONE);
		}

	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.layout_download_queue:
				if (editMode) {
					// In edit mode a tap on the queue row toggles its checkbox through
					// performClick, which comes back here as the cheDownloading case.
					downloadingCheckBox.performClick();
				}else {
					getCommonPperation().startActivity(DownLoadingActivity.class);
					adapter.closeAllSwipeItems();
				}
				break;

			case R.id.btn_right_menu:
				// The click is ignored until initViews has created the adapter.
				if (adapter == null) {
					return;
				}
				if (!editMode){
					setDownloadingCheckBoxVisible(true);
					layoutDelete.setVisibility(View.VISIBLE);
					btnRightMenu.setText("取消");
					btnRightMenu.setTextColor(ContextCompat.getColor(this, R.color.c_ff870f));
				}else {
					setDownloadingCheckBoxVisible(false);
					layoutDelete.setVisibility(View.GONE);
					btnRightMenu.setText("编辑");
					btnRightMenu.setTextColor(ContextCompat.getColor(this, R.color.c_666666));
					// Selections are cleared before the button text is recounted, so the next edit
					// session starts with nothing selected.
					selectAllItems(false);
					updateDeleteButton();
					chxSelectAll.setChecked(false);
				}
				// The flag is flipped after the views are changed, and notifyDataSetChanged makes
				// rows show or hide their checkboxes.
				editMode = !editMode;
				adapter.editMode = editMode;
				adapter.notifyDataSetChanged();
				break;
			case R.id.btn_del:
				deleteDownload();
				break;

			case R.id.chxSelectAll:
				// isAllSelected first resets chxSelectAll to the real state. Example: with nothing
				// selected it sets the box unchecked and every item is selected, then the box is
				// inverted to checked and the queue box follows it.
				if (isAllSelected()) {
					selectAllItems(false);
				}else {
					selectAllItems(true);
				}
				chxSelectAll.setChecked(!chxSelectAll.isChecked());
				downloadingCheckBox.setChecked(chxSelectAll.isChecked());
				updateDeleteButton();
				break;

			case R.id.cheDownloading:
				downloadingCheckBox.setChecked(downloadingCheckBox.isChecked());
				// Called only for its side effect of syncing chxSelectAll with the new queue
				// checkbox state.
				isAllSelected();
				updateDeleteButton();
				break;

		}
	}

	/**
	 * An empty product list counts as all selected. The queue checkbox matters only while the
	 * queue row is visible.
	 */
	private boolean isAllSelected() {
		boolean isAllSelect = true;
		for (UserProduct product : products){
			if (!product.isSelect){
				isAllSelect = false;
				break;
			}
		}
		// The hidden queue row is left out so that it cannot block a "select all" state.
		if (layoutDownloadQueue.getVisibility() == View.VISIBLE){
			if (!downloadingCheckBox.isChecked()){
				isAllSelect = false;
			}
		}
		chxSelectAll.setChecked(isAllSelect);
		return isAllSelect;
	}

	/**
	 * Toggles one product, then recounts the delete button and resyncs chxSelectAll.
	 */
	private void toggleItemSelect(int index){
		UserProduct product = products.get(index);
		products.get(index).isSelect = !product.isSelect;
		adapter.notifyDataSetChanged();
		updateDeleteButton();
		isAllSelected();
	}

	private void updateDeleteButton(){
		int count = 0;
		for (UserProduct product : products){
			if (product.isSelect) {
				count++;
			}
		}
		// The visible, checked queue row counts as one item: 2 selected products plus the queue
		// give 3 in downloaded_manager_del.
		if (layoutDownloadQueue.getVisibility() == View.VISIBLE){
			if (downloadingCheckBox.isChecked()) {
				count++;
			}
		}
		if (count > 0) {
			btnDelete.setText(String.format(getString(R.string.downloaded_manager_del), count));
			btnDelete.setAlpha(1);
		}else {
			btnDelete.setText("删除");
			btnDelete.setAlpha(0.4f);
		}

	}

	private void deleteDownload() {
        // temp refers to the same list as products, so iterator.remove takes rows off the list the
        // adapter shows before the presenter answers.
        List<UserProduct> temp = products;
        List<K12DownLoadInfo> downLoadInfoList = new ArrayList<>();
        Iterator<UserProduct> iterator = temp.iterator();
        while (iterator.hasNext()) {
            UserProduct product = iterator.next();
            if (product.isSelect) {
                // Each delete request carries only the user id, the product id and the download
                // root path.
                K12DownLoadInfo downLoadInfo = new K12DownLoadInfo();
                downLoadInfo.setUserId(AppPrefs.getUserId());
                downLoadInfo.setProductId(product.getProductId());
                downLoadInfo.setDownLoadPath(AppPrefs.getDownloadRootPath());
                downLoadInfoList.add(downLoadInfo);
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();

        // The method returns early only when no product is selected and the queue box is
        // unchecked. A checked queue alone still reaches the presenter with an empty list.
        if (downLoadInfoList.size() == 0) {
            // No selected products
            if (!downloadingCheckBox.isChecked()) {
                return;
            }
        }

        showLoading();
        if (downloadingCheckBox.isChecked()) {
            // The queue row is hidden at once, so later counts and isAllSelected ignore it until
            // loadDownloadCount shows it again.
            layoutDownloadQueue.setVisibility(View.GONE);
        }
        // The second argument says whether to delete the queue. The single-item long press passes
        // true as the third argument instead of false.
        presenter.submitDownloadOptions(downLoadInfoList, downloadingCheckBox.isChecked(), false);
    }

	private void selectAllItems(boolean selected){
		if (adapter == null || products == null) {
			return;
		}
		for (UserProduct product : products){
			product.isSelect = selected;
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.detachView();
		}
		DownLoadManager.getInstance(this).removeListener(this);
	}

	@Override
	public void onItemClick(View view, int position) {
		// In edit mode a tap only toggles the selection and never opens the product.
		if (editMode){
			toggleItemSelect(position);
			return;
		}
		if (AppUtils.isIndexOutOfRange(products,position)) {
			return;
		}
		UserProduct userProduct = products.get(position);
        // A product can be opened only if its live status is not 4 and the current time is not
        // past getUserProductOverTime. handleMessage uses the same test to sort the list.
        if (userProduct.getProductLiveStatus() != 4
                && System.currentTimeMillis() <= userProduct.getUserProductOverTime()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("userProduct", userProduct);
            getCommonPperation().startActivityWithExtras(DownLoadManagerSubActivity.class, bundle);
        } else {
            toast("回放已过期，不能观看");
        }
    }

	@Override
	public void onItemLongClick(View view, int position) {
        // A long press deletes one product at once, with no edit mode. The row is removed locally
        // before the presenter replies.
        List<K12DownLoadInfo> downLoadInfoList = new ArrayList<>();
        UserProduct product = products.get( position );
        K12DownLoadInfo downLoadInfo = new K12DownLoadInfo();
        downLoadInfo.setUserId( AppPrefs.getUserId() );
        downLoadInfo.setProductId( product.getProductId() );
        downLoadInfo.setDownLoadPath( AppPrefs.getDownloadRootPath() );
        downLoadInfoList.add( downLoadInfo );

        products.remove( position );
        adapter.notifyDataSetChanged();
        showLoading();

        presenter.submitDownloadOptions( downLoadInfoList, false, true );
    }

	@Override
	public void toast(String message) {
		K12App.toast( message );
	}

	@Override
	public void handleMessage(Message2 msg) {

        switch (msg.what) {
            // The product list result: a null obj becomes an empty list.
            case 20009:
                hideLoading();
                products = msg.obj != null ? (List<UserProduct>) msg.obj : new ArrayList<UserProduct>();
                if ( products!=null && products.size()>0) {
                    List<UserProduct> validProducts = null;
                    List<UserProduct> expiredProducts = null;

                    // Valid products first, expired ones after them
                    for ( UserProduct product : products) {
                        if (product.getProductLiveStatus() != 4&& System.currentTimeMillis() <= product.getUserProductOverTime()) {
                            if (validProducts == null) {
                                validProducts = new ArrayList<>();
                            }
                            validProducts.add(product);
                        }else{
                            if (expiredProducts == null) {
                                expiredProducts = new ArrayList<>();
                            }
                            expiredProducts.add(product);
                        }
                    }
                    products.clear();
                    if ( validProducts!=null ) {
                        products.addAll( validProducts );
                    }
                    if ( expiredProducts!=null ) {
                        products.addAll( expiredProducts );
                    }
                }
                // The list reference changed above, so the adapter has to be given the new list.
                adapter.setProducts( products );
                updateEmptyView();
                break;
            case 20008:
                hideLoading();
                // Unless msg.force is set, clicking the menu button leaves edit mode through its
                // normal path. The product list itself is not reloaded here.
                if (!msg.force) {
                    btnRightMenu.performClick();
                }
                toast("删除成功");
                loadDownloadCount();
                refreshDownloadedSize();
                break;
            default:
                break;
        }
    }

	@Override
	public void onWaiting(K12DownLoadInfo task) {
		bindDownloadInfo(task);
	}

	@Override
	public void onStarted(K12DownLoadInfo task) {
		bindDownloadInfo(task);
	}

	@Override
	public void onResume2(K12DownLoadInfo task) {
		bindDownloadInfo(task);
	}

	@Override
	public void onPaused(K12DownLoadInfo task) {
		bindDownloadInfo(task);
	}

	/**
	 * Speed updates are ignored, so a running task shows its speed only when a state callback
	 * rebinds it.
	 */
	@Override
	public void onSpeedChanged(K12DownLoadInfo task, String speed) {
	}

	@Override
	public void onComplete(K12DownLoadInfo task) {
		// A finished download changes the products, size, count and current task, so all four
		// reload as in onResume.
		loadProducts();
		refreshDownloadedSize();
		loadDownloadCount();
		loadDownloadInfo();
	}

	@Override
	public void onError(K12DownLoadInfo task, IxleriaDownloadException e) {
		bindDownloadInfo(task);
	}

	private void loadDownloadCount() {
		addSubscrebe(RxTasks.bindValue(new ValueSource() {
			@Override
			public void consume(Object value) {
				Integer count = (Integer) value;
				// A zero count hides the queue row and unchecks its box, so a stale check cannot
				// be counted or sent in a later delete.
				if (count > 0) {
					layoutDownloadQueue.setVisibility(View.VISIBLE);
				}else {
					layoutDownloadQueue.setVisibility(View.GONE);
					downloadingCheckBox.setChecked(false);
				}
				downloadedCountView.setDotText(count);
				// Called after the row's visibility is set, because updateEmptyView reads that
				// visibility.
				updateEmptyView();
			}

			@Override
			public Object produce() {
				return queryCount();
			}

			public Integer queryCount() {
				// The count is narrowed to int for the Integer that consume expects.
				return (int) DownloadHelper.countUnfinishedLessons(AppPrefs.getUserId());
			}

        }));
    }

	private void updateEmptyView() {
		// The empty view appears only when there are no products and the queue row is hidden. It
		// also hides the edit button, so edit mode cannot start with nothing to edit.
		if (products.size() == 0 && layoutDownloadQueue.getVisibility() == View.GONE){
			emptyView.setVisibility(View.VISIBLE);
			txtSize.setVisibility(View.GONE);
			btnRightMenu.setVisibility(View.GONE);
		}else {
			emptyView.setVisibility(View.GONE);
			txtSize.setVisibility(View.VISIBLE);
			btnRightMenu.setVisibility(View.VISIBLE);
		}
	}


}

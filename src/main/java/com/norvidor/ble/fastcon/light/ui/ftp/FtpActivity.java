/*
 * Connects to an FTP server on a worker thread, lets the user pick audio files, lists the remote
 * root so a target folder can be chosen, and uploads the picked files there with progress and
 * results shown through the handler. Login must succeed before the upload button is shown, and the
 * picked files wait in the shared list until the folder is chosen. Worker threads never touch
 * views: they post runnables or send message codes to the handler, which updates the progress
 * dialog, progress text and toasts. Activity results also route remote-folder choices to download,
 * delete or create-directory operations on the same processor, whose session is closed in
 * onDestroy.
 */
package com.norvidor.ble.fastcon.light.ui.ftp;

import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.ftp.iothread.DownloadThread;
import com.norvidor.ble.fastcon.light.ui.ftp.iothread.UploadThread;
import com.norvidor.ble.fastcon.light.ui.ftp.util.FTPOperationProcessor;
import com.norvidor.ble.fastcon.light.ui.ftp.util.FileUtils;
import com.norvidor.ble.fastcon.light.ui.ftp.util.LocalFileDialog;
import com.norvidor.ble.fastcon.light.ui.ftp.util.UploadDialog;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.net.ftp.FTPFile;

public class FtpActivity extends ETitleActivity {
	private static final String TAG = "FtpActivity";

	/**
	 * These codes route results in onActivityResult; the audio picker uses the literal request
	 * code 1, so neither may be set to 1.
	 */
	private static final int REQUEST_DOWNLOAD = 100;
	private static final int REQUEST_DIRECTORY = 200;
	// 更新界面的参数
	private static final int UPLOAD_SUCCESS = 1;
	private static final int UPLOAD_FAIL = 2;
	private static final int DOWNLOAD_SUCCESS = 3;
	private static final int DOWNLOAD_FAIL = 4;
	/**
	 * Public, unlike the other codes, so code outside this class can send or compare them.
	 */
	public static final int UPLOAD_PROGRESS = 5;
	public static final int UPLOAD_FILE_EXIST = 6;
	/**
	 * Kept well apart from the result codes 1 to 6, since all of them share msg.what in one
	 * switch.
	 */
	private static final int PROGRESS_SHOW = 999;
	private static final int PROGRESS_DISMISS = 998;

	/**
	 * Created on the thread that builds the activity, so every message and posted runnable from
	 * worker threads runs there and can touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PROGRESS_SHOW:
				mProgressDialog.show();
				break;
			case PROGRESS_DISMISS:
				mProgressDialog.dismiss();
				break;
			case UPLOAD_SUCCESS:
				EToastUtils.showSuccess();
				mTvProgress.setText(null);
				// Dismissal is queued as its own message, so it runs after the current message
				// finishes.
				handler.sendEmptyMessage(PROGRESS_DISMISS);
				break;
			case UPLOAD_FAIL:
				EToastUtils.showWarning(getString(R.string.ftp_error_need_relogin));
				mTvProgress.setText(null);
				handler.sendEmptyMessage(PROGRESS_DISMISS);
				break;
			case UPLOAD_FILE_EXIST:
				EToastUtils.showWarning(getString(R.string.ftp_error_file_exist));
				mTvProgress.setText(null);
				handler.sendEmptyMessage(PROGRESS_DISMISS);
				break;
			case DOWNLOAD_SUCCESS:
				Toast.makeText(FtpActivity.this, "下载成功^_^", Toast.LENGTH_LONG).show();
				break;
			case DOWNLOAD_FAIL:
				Toast.makeText(FtpActivity.this, "下载失败>_<", Toast.LENGTH_LONG).show();
				mTvProgress.setText(String.format(Locale.ENGLISH, "%s%%", msg.arg1));
				break;
			case UPLOAD_PROGRESS:
				// arg1 carries a percent: arg1 = 42 shows "42%"; Locale.ENGLISH keeps the digits
				// ASCII.
				mTvProgress.setText(String.format(Locale.ENGLISH, "%s%%", msg.arg1));
				break;
			default:
				break;
			}
		}

	};
	private SharedPreferences sharedPreferences;
	/**
	 * Kept open for the life of the screen so login can save the IP.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Cleared and refilled on each audio pick and handed by reference to UploadThread; saved as
	 * absolute paths across a restore.
	 */
	private List<File> files;
	private String path;
	/**
	 * One FTP session shared by the login, listing, upload and download threads and the directory
	 * operations; it is closed in onDestroy.
	 */
	private FTPOperationProcessor FTPProcessor;
	private EditText mEtIp;
	private Button mBtLogin;
	private TextView mTvProgress;
	private Button mBtnUpload;
	private BLProgressDialog mProgressDialog;


	@Override
	protected void initData() {
		files = new ArrayList<>();
		FTPProcessor = new FTPOperationProcessor(FtpActivity.this);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected int provideLayout() {
		return R.layout.activity_ftp;
	}

	@Override
	protected void initView() {
		setTitle(R.string.ftp_upload_mp3);
		mEtIp = findViewById(R.id.et_ip);
		mTvProgress = findViewById(R.id.tv_progress);
		mBtLogin = findViewById(R.id.bt_login);
		mBtnUpload = findViewById(R.id.btn_upload);

		sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// "null" is the default when nothing is saved, so an IP stored as the literal text "null"
		// would not be restored.
		String ip = sharedPreferences.getString("IP","null");
		if(!ip.equals("null")){
			mEtIp.setText(ip);
		}

		mProgressDialog = BLProgressDialog.createDialog(this);
		// A folder dialog that the system restored with this screen (a turn, a process restore) sends
		// its choice here again.
		UploadDialog uploadDialog = (UploadDialog) getSupportFragmentManager().findFragmentByTag("upload_dialog");
		if (uploadDialog != null) uploadDialog.setOnClickListener(this::upload);
	}


	/**
	 * Takes a View so it can act as a click handler; the chosen items come back in
	 * onActivityResult under request code 1.
	 */
	public void openLocalFileSelection(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("audio/*");
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		startActivityForResult(Intent.createChooser(intent, "title"), 1);
	}

	/**
	 * Lists the remote root on a worker thread so the dialog, opened through the handler, can offer
	 * a target folder, and the chosen path goes to upload(). If the listing throws, no dialog
	 * opens.
	 */
	private void openUploadDialog() {
		new Thread(() -> {
			try {
				// Only the root is listed, so the dialog offers folders from "/" as its starting
				// point.
				FTPFile[] remoteFiles = FTPProcessor.GetFiles("/");
				// The dialog is built and shown on the handler's thread, since fragment
				// transactions must not run on the worker.
				handler.post(() -> {
					UploadDialog dialog = new UploadDialog(remoteFiles);
					dialog.setOnClickListener(new UploadDialog.OnClickListener() {
						@Override
						public void onUpload(String path) {
							upload(path);
						}

					});
					dialog.show(getSupportFragmentManager(), "upload_dialog");
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
	}

	/**
	 * Asks for a local destination, then downloads the given remote path there; results arrive as
	 * DOWNLOAD_SUCCESS or DOWNLOAD_FAIL.
	 */
	public void openLocalFileDialog(final String ftpPath) {
		LocalFileDialog dialog = new LocalFileDialog();
		dialog.setOnClickListener(new LocalFileDialog.OnClickListener() {
			@Override
			public void onSelect(String path) {
				download(ftpPath,path);
			}
		});
		dialog.show(getSupportFragmentManager(), "local_select_dialog");
	}


	/**
	 * Login uses fixed port 2121 and fixed credentials, and only the IP comes from the field. The
	 * connect runs on a worker thread and its result is handled through the handler. The IP is
	 * saved and the upload button shown only on LOGIN_SUCCESS. An IOException leaves the status at
	 * LOGIN_FAIL.
	 */
	public void login(View view){
		String ftpIP = mEtIp.getText().toString();
		String ftpPort = "2121";
		String ftpName = "admin";
		String ftpPass = "YOUR_FTP_PASSWORD";
		new Thread(() -> {
			FTPOperationProcessor.LoginStatus loginStatus = FTPOperationProcessor.LoginStatus.LOGIN_FAIL;
			try {
				loginStatus =  FTPProcessor.connect(ftpIP, Integer.valueOf(ftpPort), ftpName, ftpPass);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Computed before posting because loginStatus is reassigned and so cannot be captured
			// by the lambda.
			boolean success = loginStatus == FTPOperationProcessor.LoginStatus.LOGIN_SUCCESS;
			handler.post(() -> {
				if(success) {
					Toast.makeText(this,R.string.user_login_success,Toast.LENGTH_LONG).show();
					editor.putString("IP",ftpIP);
					// commit writes synchronously, so the IP is on disk before the button appears.
					editor.commit();
					mBtnUpload.setVisibility(View.VISIBLE);
				}else{
					EToastUtils.showFail();
				}
			});
		}).start();
	}

	private void upload(String filePath) {
		// The thread reads the shared files list and reports progress and outcome through the
		// handler.
		new UploadThread(filePath, files, FTPProcessor, handler).start();
		// The dialog stays up until an upload result message dismisses it.
		handler.sendEmptyMessage(PROGRESS_SHOW);
	}

	private void download(String ftpPath,String localPath) {
		// No progress dialog is shown for downloads; only the result toasts appear.
		new DownloadThread(ftpPath,localPath, FTPProcessor, handler).start();
	}


	private void createDirectory(String path) {
		try {
			FTPOperationProcessor.UploadStatus created = FTPProcessor.createDirectory(path);
			// Anything other than CREATE_DIRECTORY_SUCCESS counts as failure; an IOException shows
			// no toast at all.
			if (created == FTPOperationProcessor.UploadStatus.CREATE_DIRECTORY_SUCCESS) {
				Toast.makeText(this, "创建成功^_^", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "创建失败>_<", Toast.LENGTH_LONG).show();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void deleteDirectory(String path) {
		try {
			FTPOperationProcessor.UploadStatus deleted = FTPProcessor.deleteDirectory(path);
			// Directory and file deletes report success with the same DELETE_REMOTE_SUCCESS
			// status.
			if (deleted == FTPOperationProcessor.UploadStatus.DELETE_REMOTE_SUCCESS) {
				Toast.makeText(this, "删除成功^_^", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "删除失败>_<", Toast.LENGTH_LONG).show();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void deleteRemoteFile(String path) {
		try {
			FTPOperationProcessor.UploadStatus deleted = FTPProcessor.deleteFile(path);
			if (deleted == FTPOperationProcessor.UploadStatus.DELETE_REMOTE_SUCCESS) {
				Toast.makeText(this, "删除成功^_^", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "删除失败>_<", Toast.LENGTH_LONG).show();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the FTP session on a worker thread when the screen goes away, after the base
		// class teardown.
		new Thread(() -> {
			try {
				FTPProcessor.disConnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
	}


	/** The picked files are kept with the screen, so a restored folder dialog still has them to upload. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ArrayList<String> paths = new ArrayList<>();
		// Stored as path strings because a Bundle holds string lists, not File objects.
		for (File file : files) paths.add(file.getAbsolutePath());
		outState.putStringArrayList("files", paths);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restored paths are appended to the list initData created.
		for (String file : savedInstanceState.getStringArrayList("files")) files.add(new File(file));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed results are dropped without any message.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_DOWNLOAD: {
				openLocalFileDialog(data.getStringExtra("path"));
				break;
			}
			// Clearing first makes a new pick replace the previous selection rather than add to
			// it.
			case 1: {
				files.clear();
				// 当单中多选的时候
				ClipData clipData = data.getClipData();
				// A multiple pick returns its items in ClipData; items whose path FileUtils cannot
				// resolve are skipped.
				if (clipData != null) {
					for (int i = 0; i < clipData.getItemCount(); i++) {
						Uri uri = clipData.getItemAt(i).getUri();
						String path = FileUtils.getPath(FtpActivity.this, uri);
						if (path != null)
                            files.add(new File(path));
					}
				}
				// 单选的时候
				Uri uri = data.getData();
				if (uri != null) {
					String path = FileUtils.getPath(FtpActivity.this, uri);
					if (path != null)
                        files.add(new File(path));
				}
				// Opens even when no path resolved, in which case the upload gets an empty list.
				openUploadDialog();
				break;
			}
			case REQUEST_DIRECTORY: {
				// "delete" with type "directory" removes a folder, with any other type removes a
				// file; any other operation creates a directory at the returned path.
				if (data.getStringExtra("operation").equals("delete")) {
					if (data.getStringExtra("type").equals("directory"))
						deleteDirectory(data.getStringExtra("path"));
					else
						deleteRemoteFile(data.getStringExtra("path"));
				} else
					createDirectory(data.getStringExtra("path"));
				break;
			}

			default:
				break;
			}
		}
	}
}

/*
 * Lets a user attach up to three licence images for an authentication, shows instructions chosen
 * by docType, and uploads each picked image to the server one at a time. Three lists stay
 * index-aligned. imagePaths holds a local path, or "" for an image already on the server and for
 * the trailing add slot. images holds the server file ids, which are empty until uploaded, and
 * files holds small compressed copies used for thumbnails. Picking goes through
 * dispatch("storage"), the image picker, onActivityResult and a thumbnail compression, and then
 * starts a chain: uploadNextImage compresses and uploads one image, and the upload callback calls
 * it again. editIndex tracks the entry in flight, while validateImages and putLicenceImages are
 * the public entry points for finishing uploads and reading the joined ids.
 */
package com.solnetra.gooddoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.FileUploadRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.Authentication;
import com.solnetra.gooddoctor.model.FileImage;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.multiimage.ImagePicker;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shaohui.advancedluban.OnMultiCompressListener;

public class AuthenticationLicenseFragment extends BaseFragment {
    private View rootView;
    private MyMesureGridView imageGrid;
    private TextView licenceText1;
    private TextView licenceText2;
    private TextView licenceText3;
    private LinearLayout imageLayout;
    private TaskHelper<Object> loader;
    private BaseListAdapter imageAdapter;
    /**
     * A non-empty entry is the picked local file path, and "" marks a server image or the add
     * slot; the list has at most one slot more than images.
     */
    private List<String> imagePaths = new ArrayList<String>();
    /**
     * One entry per licence image; an empty file id marks an image that still needs uploading.
     */
    private List<FileImage> images = new ArrayList<FileImage>();
    /**
     * Index-aligned with images; holds null for images loaded from the server, which are drawn by
     * URL instead.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Holds -1 when no upload is in flight and the image index while one runs; -2 means that image
     * was deleted mid-upload.
     */
    private int editIndex = -1;
    /**
     * These three arrays are indexed 0, 1 and 2 for docType "1", "2" and "5" by the mapping in
     * bindViews.
     */
    private String[] licenceTitles = {"执照包括：", "执照包括：", "康复师执照需包括："};
    private String[] licenceHints = {"执业证（照版页）和资格证（执业地点页及执业有效期页）", "执业证（照版页）和资格证（执业地点页及执业有效期页）", "康复师姓名、照片、专业名称、资格级别"};
    private String[] licenceNotes = {"医生执照仅平台审核用，不向用户展示，请放心填写", "护士执照仅平台审核用，不向用户展示，请放心填写", "康复师执照仅平台审核用，不向用户展示，请放心填写"};
    /**
     * Counts the add slot, so the limit is three images, which is why the adapter and the item
     * click test images.size() < 3.
     */
    private int maxImageCount = 4;
    private String docType;
    private Authentication authentication;
    /**
     * Set by validateImages so the end of the chain reports "auth"; a chain started only by
     * picking images ends without reporting.
     */
    private boolean pendingUpload = false;

    /**
     * Only results of type 8 (set in uploadFile) are handled. On EXCEPTION the chain stops here
     * and editIndex is reset.
     */
    private ICallback<String> uploadCallback = new ICallback<String>() {
        @Override
        public void onPostExecute(Object o, Code state, Exception e, String result) {
            // The tag object is the FileUploadRequest that uploadFile handed to loader.execute.
            FileUploadRequest request = (FileUploadRequest)o;
            switch (state) {
                case SUCCESS:
                    switch (request.getParams().getType()) {
                        case 8:
                            // editIndex is -2 if the image was deleted while uploading, so the
                            // result is dropped instead of overwriting an entry that has shifted.
                            if (editIndex >= 0) {
                                // Replaces the placeholder at the in-flight index with an entry
                                // built from the server response, which gives it a file id.
                                images.set(editIndex, FileImage.getDetail(result));
                                editIndex = -1;
                                Log.v("list_img", images.toString());
                                imageAdapter.notifyDataSetChanged();
                            }
                            // Also clears the -2 mark, so the chain moves on to the next image
                            // either way.
                            editIndex = -1;
                            uploadNextImage();
                            break;
                    }
                    break;
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, e.getMessage());
                    editIndex = -1;
                    activity.loadingView.setVisibility(View.GONE);

                    break;
            }
        }

        @Override
        public void onProgress(Object o, int percent, long current, long total, Object extraData) {

        }

        @Override
        public void onPreExecute(Object o) {

        }
    };

    /**
     * onCreate reads the arguments back under the same two keys.
     */
    public static AuthenticationLicenseFragment newInstance(String docType, Authentication authentication) {
        AuthenticationLicenseFragment fragment = new AuthenticationLicenseFragment();
        Bundle args = new Bundle();
        args.putString("doc_type", docType);
        args.putSerializable("authentication", authentication);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            docType = getArguments().getString("doc_type");
            authentication = (Authentication)getArguments().getSerializable("authentication");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_authentication_license, container, false);
        // uploadFile runs every request through this helper, and a new one is made for each
        // created view.
        loader = new TaskHelper<>();
        bindViews();
        return rootView;
    }

    private void bindViews() {
        imageGrid = (MyMesureGridView)rootView.findViewById(R.id.authentication_licence_img_grid);
        licenceText1 = (TextView)rootView.findViewById(R.id.authentication_licence_text1);
        licenceText2 = (TextView)rootView.findViewById(R.id.authentication_licence_text2);
        licenceText3 = (TextView)rootView.findViewById(R.id.authentication_licence_text3);
        imageLayout = (LinearLayout)rootView.findViewById(R.id.authentication_licence_img_ll);

        // Any other docType leaves index at -1, so the three texts keep their inflated values.
        int index = -1;
        switch (docType) {
            case "1":
                index = 0;
                break;
            case "2":
                index = 1;
                break;
            case "5":
                index = 2;
                break;
        }
        switch (index) {
            case 0:
                licenceText1.setText(licenceTitles[0]);
                licenceText2.setText(licenceHints[0]);
                licenceText3.setText(licenceNotes[0]);
                break;
            case 1:
                licenceText1.setText(licenceTitles[1]);
                licenceText2.setText(licenceHints[1]);
                licenceText3.setText(licenceNotes[1]);
                break;
            case 2:
                licenceText1.setText(licenceTitles[2]);
                licenceText2.setText(licenceHints[2]);
                licenceText3.setText(licenceNotes[2]);
                break;
        }

        // Each view creation rebuilds the lists from authentication alone, so images picked
        // earlier in this fragment are dropped.
        if (images != null) {
            images.clear();
        }
        if (imagePaths != null) {
            imagePaths.clear();
        }
        if (files != null) {
            files.clear();
        }
        if (authentication != null) {
            // licence_img is a comma-separated id list, and empty pieces such as the middle of
            // "a,,b" are skipped. Each server image gets a "" path and a null file to keep the
            // three lists aligned.
            String[] licenceImgs = authentication.getLicence_img().split(",");
            for (int i = 0; i < licenceImgs.length; i++) {
                if (!licenceImgs[i].equals("")) {
                    images.add(new FileImage(licenceImgs[i]));
                    imagePaths.add("");
                    files.add(null);
                }
            }
        }
        // An empty trailing entry is the "add image" slot
        if (imagePaths.size() < maxImageCount - 1) {
            // With two server images the size goes from 2 to 3 with the slot last; with three
            // images no slot is added.
            imagePaths.add("");
        }

        // A size of 1 or less means there are no images, so the large single add area replaces the
        // grid.
        if (imagePaths.size() <= 1) {
            imageLayout.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);
        }

        imageAdapter = new BaseListAdapter<String>(activity, R.layout.item_img_add2, imagePaths) {

            @Override
            public void notifyDataChanged(String s, boolean b) {

            }

            @Override
            public String getData() {
                return null;
            }

            @Override
            public void convert(final ViewHolder holder, String imagePath) {
                // An empty path is either the add slot, which is last while fewer than three
                // images exist, or a server image drawn from its file id URL.
                if (imagePath.equals("")) {
                    if (holder.getPosition() == imagePaths.size() - 1 && images.size() < 3) {
                        holder.setImageUrl(R.id.img_add_item, "res://com.solnetra.gooddoctor/2131034317", 110, 148);
                        holder.setVisible(R.id.img_add_del, false);
                        holder.setVisible(R.id.img_add_ll, true);
                    } else {
                        holder.setImageUrl(R.id.img_add_item, ApiUrls.buildImageUrl(images.get(holder.getPosition()).getFile_id()), 110, 148);
                        holder.setVisible(R.id.img_add_del, true);
                        holder.setVisible(R.id.img_add_ll, false);
                    }
                } else {
                    // Picked images show their compressed thumbnail, and the size check skips
                    // positions with no entry in files.
                    if (files.size() > holder.getPosition() && files.get(holder.getPosition()) != null) {
                        holder.setImageUrl(R.id.img_add_item, "file://" + files.get(holder.getPosition()).getPath(), 110, 148);
                    }
                    holder.setVisible(R.id.img_add_del, true);
                    holder.setVisible(R.id.img_add_ll, false);
                }
                holder.setOnClickListener(R.id.img_add_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // files has one entry per image, so this check excludes the add slot
                        // position.
                        if (files.size() > holder.getPosition()) {
                            // Equal sizes mean a full grid with no slot. Appending one first
                            // brings the slot back: three images give four paths before the
                            // removal and three after, with "" last.
                            if (imagePaths.size() == images.size()) {
                                imagePaths.add("");
                            }
                            imagePaths.remove(holder.getPosition());
                            images.remove(holder.getPosition());
                            files.remove(holder.getPosition());
                            // Keeps editIndex on the same image after the shift. Deleting the one
                            // in flight marks -2 so its result is dropped, and deleting an earlier
                            // one moves the index down by one.
                            if (editIndex == holder.getPosition()) {
                                editIndex = -2;
                            } else if (editIndex > holder.getPosition()) {
                                editIndex--;
                            }
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the add slot while fewer than three images exist, starts the
                // picking flow.
                if (imagePaths.size() - 1 == position && images.size() < 3) {
                    requestStoragePermission();
                }
            }
        });
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });
    }

    private void uploadFile(File imgFile) {
        // The request carries type 8, the only type the upload callback acts on.
        Map<String, String> param = new HashMap<>();
        param.put("file_type", "1");
        param.put("file_name", imgFile.getName());

        RequestData data = new RequestData(param, 8, imgFile);
        FileUploadRequest request = new FileUploadRequest(data, appContext);
        loader.execute(request, uploadCallback);
    }

    // Compresses and uploads the first picked image that has no file id yet;
    // the upload callback calls this again for the next one.
    private void uploadNextImage() {
        Log.v("list_url1", imagePaths.toString());
        // Scans from index 0 on every call, so images added by a later pick while a chain runs are
        // still found. Entries with an empty path are server images or the slot and are never
        // uploaded.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getFile_id().equals("") && !imagePaths.get(i).equals("")) {
                Log.v("list_url2", imagePaths.toString());
                editIndex = i;
                // Compresses the original picked file with limits larger than the thumbnail copy
                // in files, then uploadFile sends the result.
                me.shaohui.advancedluban.Luban.compress(appContext, new File(imagePaths.get(i)))
                        .setMaxSize(500)
                        .setMaxHeight(1920)
                        .setMaxWidth(1080)
                        .putGear(4)
                        .launch(new me.shaohui.advancedluban.OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                uploadFile(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShortText(appContext, "压缩失败");
                                // A compression failure ends the chain with editIndex reset; the
                                // image keeps its empty id, so the next validateImages call or
                                // pick retries it.
                                editIndex = -1;
                                activity.loadingView.setVisibility(View.GONE);

                            }
                        });
                // Only one image is in flight at a time, and the upload callback resumes the scan.
                return;
            }
        }
        // Reached when no image needs uploading, which also hides any loading shown by
        // validateImages.
        activity.loadingView.setVisibility(View.GONE);
        ToastUtils.showShortText(appContext, "上传执照成功！");
        if (pendingUpload) {
            pendingUpload = false;
            notifyListener(new Object[]{"auth"});
        }
    }

    /**
     * This starts uploads only if no chain is running. It shows loading and sets pendingUpload so the chain
     * reports "auth" when done. A size of 1 means only the add slot, so no images.
     */
    public boolean validateImages() {
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getFile_id().equals("")) {
                activity.loadingView.setVisibility(View.VISIBLE);
                pendingUpload = true;
                if (editIndex == -1) {
                    uploadNextImage();
                }
                return false;
            }
        }
        if (imagePaths.size() == 1) {
            ToastUtils.showShortText(appContext, "请上传执照！");
            return false;
        }
        return true;
    }

    /**
     * Joins the file ids in images order with commas and no trailing comma, so ids a and b give
     * "a,b" and no images give an empty string. Entries still uploading contribute their empty id.
     */
    public void putLicenceImages(Map<String, String> param) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            if (i < images.size() - 1) {
                stringBuilder.append(images.get(i).getFile_id() + ",");
            } else {
                stringBuilder.append(images.get(i).getFile_id());
            }
        }
        param.put("licence_img", stringBuilder.toString());
    }

    private void openImagePicker() {
        // The count is the number of free slots. Because imagePaths includes the add slot, 0, 1 or
        // 2 images give 3, 2 or 1.
        ImagePicker.create()
                .showCamera(true)
                .count(maxImageCount - imagePaths.size())
                .start(this, 9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9:
                getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    final List<String> selectResult = data.getStringArrayListExtra("select_result");
                    List<File> fileList = new ArrayList<File>();
                    for (int i = 0; i < selectResult.size(); i++) {
                        fileList.add(new File(selectResult.get(i)));
                    }
                    if (fileList.size() > 0) {
                        // This small compression only makes grid thumbnails; uploadNextImage
                        // compresses the originals again before sending them.
                        me.shaohui.advancedluban.Luban.compress(appContext, fileList)
                                .setMaxSize(100)
                                .setMaxHeight(480)
                                .setMaxWidth(320)
                                .putGear(4)
                                .launch(new OnMultiCompressListener() {
                                    @Override
                                    public void onStart() {
                                        activity.loadingView.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onSuccess(List<File> list) {
                                        // The thumbnails are appended at the end, matching the
                                        // FileImage placeholders appended below.
                                        files.addAll(list);
                                        for (int i = 0; i < selectResult.size(); i++) {
                                            // Inserting at size − 1 keeps the slot last and puts
                                            // each new path at the same index as its placeholder,
                                            // so [x, ""] plus y gives [x, y, ""].
                                            imagePaths.add(imagePaths.size() - 1, selectResult.get(i));
                                            images.add(new FileImage());
                                        }
                                        // Four entries mean three images plus the slot, so the
                                        // slot is removed and the grid is full.
                                        if (imagePaths.size() == maxImageCount) {
                                            imagePaths.remove(imagePaths.size() - 1);
                                        }
                                        imageLayout.setVisibility(View.GONE);
                                        imageGrid.setVisibility(View.VISIBLE);
                                        imageAdapter.notifyDataSetChanged();
                                        // A chain that is already running reaches the new entries
                                        // on its next scan.
                                        if (editIndex == -1) {
                                            uploadNextImage();
                                        }
                                        // Loading is hidden even when a chain has just started;
                                        // validateImages shows it again when it has to wait.
                                        activity.loadingView.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtils.showShortText(appContext, "压缩失败");
                                        activity.loadingView.setVisibility(View.GONE);
                                    }
                                });
                    }
                }
                break;
        }
    }

    @Override
    public void dispatch(Object... objects) {
        super.dispatch(objects);
        // The first argument names the command, and only "storage" is acted on here, after the
        // base class has handled the call.
        String order = (String)objects[0];
        switch (order) {
            case "storage":
                openImagePicker();
                break;
        }
    }
}

/*
 * Keeps a JSON plan file and its images under filesDir/repo/plan/ and binds the plan's entries to
 * views. bindPlanList parses the plan and posts a PlanLayoutUpdater to the UI thread. Each entry
 * becomes an AppNotice that feeds a title view and an image view at the same index and is appended
 * to the caller's notices list. A cached image larger than 6 KiB that decodes is bound directly.
 * Otherwise the image is deleted and reloaded through ImageLoader using the same cache path.
 */
package com.evravex.wireless.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.model.AppNotice;
import com.evravex.wireless.util.ImageLoader;
import com.evravex.wireless.util.TextFormatUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public final class PlanCache {

    private static String repoDir = "repo/";
    private static String planDir = "plan/";

    /**
     * mkdir runs on every call and simply returns false when the directory already exists.
     */
    public static File getPlanFile(Context context, String fileName) {
        File filesDir = context.getFilesDir();
        File repo = new File(filesDir, repoDir);
        repo.mkdir();
        File plan = new File(repo, planDir);
        plan.mkdir();

        File file = new File(plan.getAbsolutePath(), fileName);
        try {
            // The canonical-path check rejects any name that resolves outside the plan directory;
            // e.g. "../x" throws IllegalArgumentException. The trailing separator stops a sibling
            // directory whose name begins with "plan" from passing the prefix test.
            String base = plan.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(base)) {
                throw new IllegalArgumentException("Invalid plan file name: " + fileName);
            }
        } catch (IOException e) {
            // An IOException while resolving the path is reported the same way, so callers only
            // have to handle IllegalArgumentException.
            throw new IllegalArgumentException("Invalid plan file name: " + fileName, e);
        }
        return file;

    }

    public static File getPlanImageFile(Context context, String hash) {
        return getPlanFile(context, hash + ".png");
    }

    /**
     * File reading, parsing and decoding run on the calling thread; only the column layout change
     * is posted with runOnUiThread. Entry i uses titleViewList index i and listImageViews index i.
     */
    public static void bindPlanList(FragmentActivity context, File planFile, List<TextView> titleViewList, List<ImageView> listImageViews,
                                    List<AppNotice> notices, LinearLayout[] colNotice) {
        final JsonArray plan = parsePlan(planFile);
        if (plan != null) {
            context.runOnUiThread(new PlanLayoutUpdater(plan, colNotice));

            for (int i = 0; i < plan.length(); i++) {
                JsonObject item = plan.getJsonObject(i);

                AppNotice planItem = new AppNotice(item);
                String imgTitle = planItem.getDesc();
                String imageName = planItem.getHash() + ".png";

                // More plan entries than title views is allowed; the extra entries simply get no
                // title.
                if (i < titleViewList.size()) {
                    ImageLoader.bindText(context, titleViewList.get(i), imgTitle);
                }
                // Entries beyond the available image views skip image handling but are still
                // recorded.
                if (i >= listImageViews.size()) {
                    notices.add(planItem);
                    continue;
                }
                File imageFile;
                try {
                    imageFile = getPlanFile(context, imageName);
                } catch (IllegalArgumentException e) {
                    notices.add(planItem);
                    continue;
                }
                // 6 * 1024 is 6144 bytes, so a 5000-byte cached file is treated like a missing one
                // and reloaded.
                if (!imageFile.exists() || imageFile.length() <= 6 * 1024) {
                    loadPlanImage(imageFile, planItem, context, listImageViews.get(i));
                } else {
                    final Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    // decodeFile returns null when the bytes cannot be decoded, which also sends
                    // the item back to the loader.
                    if (bitmap == null) {
                        loadPlanImage(imageFile, planItem, context, listImageViews.get(i));
                    } else {
                        ImageLoader.bindBitmap(context, listImageViews.get(i), bitmap);
                    }
                }

                // Every path through the loop adds the item exactly once, so notices receives one
                // AppNotice per plan entry, in plan order.
                notices.add(planItem);
            }
        }
    }

    /**
     * The old file is deleted first so the loader writes the new image to the same path. If imgUrl
     * is empty, nothing is loaded and the file stays deleted.
     */
    private static void loadPlanImage(File imageFile, AppNotice item, final FragmentActivity context, ImageView imageView) {
        if (imageFile.exists()) {
            imageFile.delete();
        }
        final String imgUrl = item.getImgUrl();
        if (!TextFormatUtils.isEmptyValue(imgUrl)) {
            ImageLoader.loadImage(context, imgUrl, imageView, imageFile.getAbsolutePath());
        }
    }

    /**
     * Returns null when the file is missing, empty or unreadable, or when its text is not a JSON
     * array.
     */
    public static JsonArray parsePlan(File planFile) {
        String jsonString = readFileText(planFile);

        if (!TextUtils.isEmpty(jsonString)) {

            try {
                return new JsonArray(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * Reads available() bytes in a single read and decodes them as UTF-8. Any exception, such as a
     * missing file, yields "".
     */
    private static String readFileText(File file) {
        try {
            FileInputStream in = new FileInputStream(file);
            int avail = in.available();
            byte[] bytes = new byte[avail];
            in.read(bytes);

            in.close();
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
        }
        return "";
    }

}

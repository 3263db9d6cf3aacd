// Stand-in for the DCloud uniMP SDK (not served by any registry): only what this app calls.
// It keeps its state for real (released mini programs are folders under the app's files, opened
// ones are RunningUniMP objects) but draws nothing and runs no JavaScript.
package io.dcloud.feature.sdk;

import android.content.Context;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DCUniMPSDK {
    private static DCUniMPSDK instance;

    private Context context;
    private IUniMPOnCloseCallBack closeCallBack;
    private IOnUniMPEventCallBack eventCallBack;
    private RunningUniMP shown;

    public static synchronized DCUniMPSDK getInstance() {
        if (instance == null) {
            instance = new DCUniMPSDK();
        }
        return instance;
    }

    public boolean isInitialize() {
        return context != null;
    }

    /**
     * The config is ignored and onInitFinished(true) is called before this returns, whereas the
     * real SDK applies the config's settings and reports once its own initialization has finished.
     */
    public void initialize(Context context, DCSDKInitConfig config, IDCUniMPPreInitCallback callback) {
        this.context = context.getApplicationContext();
        callback.onInitFinished(true);
    }

    public void setUniMPOnCloseCallBack(IUniMPOnCloseCallBack callBack) {
        closeCallBack = callBack;
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        eventCallBack = callBack;
    }

    /** The callback that the mini programs' events go to. */
    public IOnUniMPEventCallBack getOnUniMPEventCallBack() {
        return eventCallBack;
    }

    /** The running mini program last opened or shown, or null. */
    public RunningUniMP getShownUniMP() {
        return shown != null && shown.isRuning() ? shown : null;
    }

    /** Where the host keeps wgt files before releasing them. */
    public String getAppBasePath(Context context) {
        return new File(context.getFilesDir(), "unimp/wgt").getPath() + File.separator;
    }

    private File runPath(String appid) {
        return new File(context.getFilesDir(), "unimp/apps/" + appid);
    }

    public boolean isExistsApp(String appid) {
        return context != null && appid != null && runPath(appid).isDirectory();
    }

    /** Unpacks the wgt (a zip) into the app's run folder; code 1 on success. */
    public void releaseWgtToRunPathFromePath(String appid, String wgtPath, ICallBack callBack) {
        if (wgtPath == null || !new File(wgtPath).isFile()) {
            callBack.onCallBack(-1, "wgt文件不存在: " + wgtPath);
            return;
        }
        File dir = runPath(appid);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(wgtPath))) {
            delete(dir);
            dir.mkdirs();
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(zip, out);
                }
            }
        } catch (IOException e) {
            delete(dir);
            callBack.onCallBack(-2, "wgt释放失败: " + e.getMessage());
            return;
        }
        callBack.onCallBack(1, "释放成功");
    }

    /** name and code of the released app's manifest.json version, or null. */
    public JSONObject getAppVersionInfo(String appid) {
        if (!isExistsApp(appid)) {
            return null;
        }
        File manifest = new File(runPath(appid), "manifest.json");
        try (InputStream in = new FileInputStream(manifest)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            JSONObject version = new JSONObject(bytes.toString("UTF-8")).getJSONObject("version");
            return new JSONObject().put("name", version.get("name")).put("code", version.get("code"));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * The context and configuration.splashClass go unused, and the mini program is only recorded
     * as shown; the real SDK uses them to start the mini program on its own screen behind that
     * splash view.
     */
    public IUniMP openUniMP(Context context, String appid, UniMPOpenConfiguration configuration) throws Exception {
        if (!isExistsApp(appid)) {
            throw new Exception(appid + "未释放");
        }
        shown = new RunningUniMP(appid, configuration.arguments);
        return shown;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n = in.read(buf); n > 0; n = in.read(buf)) {
            out.write(buf, 0, n);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** A mini program that the stand-in has opened: it keeps its arguments and the events sent to it. */
    public class RunningUniMP implements IUniMP {
        private final String appid;
        private Object arguments;
        private String lastEvent;
        private boolean running = true;

        RunningUniMP(String appid, Object arguments) {
            this.appid = appid;
            this.arguments = arguments;
        }

        public String getAppid() {
            return appid;
        }

        /** The arguments it was opened or last shown with. */
        public Object getArguments() {
            return arguments;
        }

        public String getLastEvent() {
            return lastEvent;
        }

        @Override
        public boolean closeUniMP() {
            if (!running) {
                return false;
            }
            running = false;
            if (closeCallBack != null) {
                closeCallBack.onClose(appid);
            }
            return true;
        }

        @Override
        public boolean isRuning() {
            return running;
        }

        @Override
        public boolean sendUniMPEvent(String event, Object data) {
            lastEvent = event;
            // An event named showUniMP replaces the stored arguments, a rule of this stub alone;
            // the real SDK passes any event, whatever its name, on to the mini program's code.
            if ("showUniMP".equals(event)) {
                arguments = data;
            }
            return running;
        }

        @Override
        public boolean showUniMP() {
            shown = this;
            return running;
        }
    }
}

package trace;

import android.content.Context;

import core.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

/**
 * Logs a trace and, when asked, appends it with its time to the app's trace log file.
 */
public class TraceSender {
    private final Context context;
    private final TraceRequest request;

    public TraceSender(Context context, TraceRequest request) {
        this.context = context;
        this.request = request;
    }

    public void send() {
        Logger.getInstance().log("TS", "send --- " + request.getTrace());
        if (!request.isSave()) {
            return;
        }
        try (Writer out = new FileWriter(new File(context.getFilesDir(), "trace.log"), true)) {
            out.write(System.currentTimeMillis() + " " + request.getTrace() + "\n");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

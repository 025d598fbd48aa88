package app.data;

import java.util.ArrayList;

/** The resume data the resume form works on: the stored entries and the form being edited. */
public class ResumeRepository {

    private static final ResumeRepository instance = new ResumeRepository();
    private final ArrayList entries = new ArrayList();
    private Form currentForm;

    public static ResumeRepository getInstance() {
        return instance;
    }

    public ArrayList getEntries() {
        return entries;
    }

    public Form getCurrentForm() {
        return currentForm;
    }

    public void setCurrentForm(Form form) {
        this.currentForm = form;
    }

    /** A form: its header and its entries. */
    public static class Form {
        private final Object header;
        private final ArrayList entries;

        public Form(Object header, ArrayList entries) {
            this.header = header;
            this.entries = entries;
        }

        public Object getHeader() {
            return header;
        }

        public ArrayList getEntries() {
            return entries;
        }
    }
}

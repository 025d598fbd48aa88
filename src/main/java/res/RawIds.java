package res;

import com.dranetro.common.ui.activities.R;

// Raw resource ids (the pinned certificates in res/raw).
public abstract class RawIds {

    public static int backupIntermediateCertificate = R.raw.server_cert;
    public static int backupRootCertificate = R.raw.backup_cert;
    public static int intermediateCertificate = R.raw.intermediate_cert;
    public static int rootCertificate = R.raw.root_cert;
}

/*
 * Checks whether the HTTPS server behind a request's endpoint presents a certificate whose public
 * key matches one of the supplied X.509 certificates, and returns the endpoint URL either
 * unchanged or rerouted to a certificate-error path. resolveCertificateUrl derives a base URL,
 * connects to read the server chain, then compares it against keys that loadPublicKey extracts
 * from each stream.
 */
package app.certificates;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import http.HttpRequest;
import app.network.RequestParams;
import core.Logger;

public abstract class CertificateUtils {

    public static String resolveCertificateUrl(ArrayList<InputStream> certStream, HttpRequest req) throws IOException, CertificateException {

        Logger.getInstance().log("CU", "CertificateUtils --- req:" + (req != null?req.toString():"")  + ", certStream:" + (certStream!=null?certStream:""));
        String baseUrlString = null;

        boolean isValid = false;
        RequestParams t = req.getEndpoint();
        baseUrlString = t.getUrl();

        if (baseUrlString.contains("configuration")) {
            baseUrlString = baseUrlString.replace("/configuration", "");
        }
        if (baseUrlString.contains("authentication")) {
            baseUrlString = baseUrlString.replace("/authentication", "");
        }

        // The connection exists only to read the server chain, which is available once connect()
        // has completed the handshake.
        HttpsURLConnection con = (HttpsURLConnection) new URL(baseUrlString).openConnection();
        con.connect();
        Certificate[] cert = con.getServerCertificates();
        con.disconnect();

        String resultUrl = t.getUrl();
        //Validate cert if cert is provided; without certificates the url is treated as a cert error
        if(certStream != null){
            ArrayList<PublicKey> pubKeys = new ArrayList<PublicKey>();
            // A malformed stream makes loadPublicKey throw CertificateException, which ends this
            // method.
            for (InputStream currStream:certStream) {
                pubKeys.add(loadPublicKey(currStream));
            }

            for (Certificate certificate : cert) {

                boolean isCertMatch = false;
                for (PublicKey currPubKey:pubKeys) {
                    String pubKey = certificate.getPublicKey().toString();
                    Logger.getInstance().log("CU", "CertificateUtils --- loadCertificateAndGetPublicKey:" + currPubKey);

                    // Keys are compared by their string forms, not by equals on the key objects.
                    if (pubKey.equals(currPubKey.toString())) {
                        Logger.getInstance().log("CU", "CertificateUtils --- matching publicKey; certificate found:" + pubKey);
                        isValid = true;
                        isCertMatch = true;
                        break;
                    }
                }
                if(isCertMatch){
                    isValid = true;
                    break;
                }
            }
        }

        if(!isValid){
            if(resultUrl.contains("authentication")){
                resultUrl  = resultUrl.replace("authentication","configuration")+"/certerror";
            }else{
                resultUrl+="/certerror";
            }
        }

        return resultUrl;
    }

    /**
     * Reads one X.509 certificate, closes the stream only after parsing succeeds, and returns the
     * certificate's public key.
     */
    private static PublicKey loadPublicKey(InputStream stream) throws IOException, CertificateException
    {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        Certificate certificate = factory.generateCertificate(stream);
        stream.close();
        return certificate.getPublicKey();
    }

}

/*
 * Response holding EmpInfoDetails as output and an HttpRequest as input. It declares Serializable
 * itself and keeps the request non-transient.
 */
package app.response;

import http.HttpRequest;
import base.BaseResponse;
import employee.EmpInfoDetails;

import java.io.Serializable;

public class InfoResponse
extends BaseResponse
implements Serializable {

	// input
	private HttpRequest request= null;

	// output
	private EmpInfoDetails info= null;

	public EmpInfoDetails getInfo(){
		return(this.info);
	}

    public void setInfo(EmpInfoDetails info){
        this.info= info;
    }

    public void setRequest(HttpRequest request){
        this.request= request;
    }

	/**
	 * The local named info shadows the field. The concatenation reads the field through this.info,
	 * before the local is assigned.
	 */
	@Override
	public String toString(){
		String info=
			getClass().getName()+
			"[baseHttpResponse="+this.baseHttpResponse+
			", geoCoordinates="+this.geoCoordinates+
			", Message="+this.message+
			", bAppMaintenance="+this.bAppMaintenance+
			", info="+this.info+
			", request="+this.request+
			"]";
		return(info);
	}
}

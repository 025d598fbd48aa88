/*
 * Response whose output is a raw ArrayList of templates. The raw list accepts elements of any
 * type, so nothing here checks what the templates are.
 */
package app.response;

import http.HttpRequest;
import base.BaseResponse;

import java.util.ArrayList;

public class TemplatesResponse
extends BaseResponse {

	// input
	private HttpRequest request= null;

	// output
	private ArrayList templates= null;

	/**
	 * Here the request has a getter and is not transient.
	 */
	public HttpRequest getRequest(){
		return(this.request);
	}

	public ArrayList getTemplates(){
		return(this.templates);
	}

    public void setRequest(HttpRequest request){
        this.request= request;
    }

	public void setTemplates(ArrayList templates){
		this.templates= templates;
	}

	/**
	 * Templates print through the list's own toString, which lists each element.
	 */
	@Override
	public String toString(){
		String info=
			getClass().getName()+
			"[baseHttpResponse="+this.baseHttpResponse+
			", geoCoordinates="+this.geoCoordinates+
			", Message="+this.message+
			", bAppMaintenance="+this.bAppMaintenance+
			", request="+this.request+
			", templates="+this.templates+
			"]";
		return(info);
	}
}

/*
 * Extends TitledItem with a LinkReference, which stays null until setReference is called.
 */
package app.model;

import center.LinkReference;

/** A TitledItem which holds a reference. */
public
class ReferencedItem
extends TitledItem {

	private LinkReference reference= null;

	/**
	 * Runs TitledItem() first, giving empty title and subtitle, then overwrites the protected
	 * code.
	 */
	public
	ReferencedItem(int code){
		this.code= code;
	}

	public LinkReference getReference(){
		return(this.reference);
	}

	public void setReference(LinkReference reference){
		this.reference= reference;
	}
}

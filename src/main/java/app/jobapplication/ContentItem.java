/*
 * Holds a mutable id, name and body, which default to -1 and two empty strings. equals compares
 * all three fields, while hashCode uses only the id.
 */
package app.jobapplication;

public class ContentItem {

    protected String body = "";
    protected int id = -1;
    protected String name = "";

    public ContentItem() {
    }

    public String getBody() {
        return body;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setBody( String body ) {
        this.body = body;
    }

    public void setId( int id ) {
        this.id = id;
    }

    public void setName( String title ) {
        this.name = title;
    }

    /**
     * Compares the id first, then the name null-safely, then the body. Because of the getClass
     * check, a subclass instance is never equal to a plain ContentItem.
     */
    @Override
    public boolean equals( Object obj ) {
        if( obj == null ) {
            return false;
        }
        if( this == obj ) {
            return true;
        }
        if( getClass() != obj.getClass() ) {
            return false;
        }
        final ContentItem other = (ContentItem) obj;
        if( id != other.id ) {
            return false;
        }
        if( name == null ) {
            if( other.name != null ) {
                return false;
            }
        } else if( !name.equals( other.name ) ) {
            return false;
        }
        // Two null bodies count as equal, but a null body against a non-null one does not, which
        // gives the same result as the null-safe name check above.
        if( body == null && other.body == null ) {
            return true;
        }
        if( body == null ) {
            return false;
        }
        if( other.body == null ) {
            return false;
        }
        if( !body.equals( other.body ) ) {
            return false;
        }
        return true;
    }

    /**
     * Using only id keeps hashCode consistent with equals, since equal items always share an id.
     * For example, id 5 gives 31*1+5 = 36. Items with the same id but different names collide in
     * hash sets yet stay distinct.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        return result;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[Body=" + body + ", Name=" + name + ", ID=" + id + "]";
    }
}

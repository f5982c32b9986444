package com.talnetix.dom.oam;

/**
 * A notification raised within the system and handed to the OAM
 * providers. It has an id (see <code>NotificationDB</code>), a category
 * (1 = info, 2 = warning, 3 = error), a description and optional
 * arguments.
 */
public class Notification {

    public Notification(int id, int category, String description) {
        this.id = id;
        this.category = category;
        this.description = description;
    }

    /**
     * Copy constructor, used to add arguments to one of the
     * <code>NotificationDB</code> records without changing it.
     */
    public Notification(Notification n) {
        this(n.id, n.category, n.description);
        this.args = n.args;
    }

    public int getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Notification ").append(id).append(": ").append(description);
        if (args != null) {
            sb.append(" (").append(args).append(")");
        }
        return sb.toString();
    }

    private int id;
    private int category;
    private String description;
    private String args;
}

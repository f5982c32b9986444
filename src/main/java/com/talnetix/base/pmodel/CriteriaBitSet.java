package com.talnetix.base.pmodel;

import com.talnetix.app.bom.AuthorisedExtensionsSet;
import com.talnetix.app.bom.ExtensionRange;

/**
 * Criteria filter for BitSet column query.
 * Mode 2 includes the listed extensions, mode 3 excludes them.
 */
class CriteriaBitSet extends Criteria {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 5942616222504952306L;

    /** bit set. */
    private AuthorisedExtensionsSet extensionSet;

    /** The first clause to. */
    private boolean firstClauseTo;

    /** The first clause from. */
    private boolean firstClauseFrom;

    /**
     * Adds the individual clause.
     * 
     * @param buf the buf
     * @param ext the ext
     * @param mode the mode
     * @param to the to
     */
    private void addIndividualClause(StringBuffer buf, String ext, int mode, boolean to) {

        if (mode == 2) {
            if (to) {
                if (firstClauseTo) {
                    firstClauseTo = false;
                } else {
                    buf.append(" or ");
                }
                buf.append("(to");
            } else {
                if (firstClauseFrom) {
                    firstClauseFrom = false;
                } else {
                    buf.append(" or ");
                }
                buf.append("(from");
            }
            buf.append("Extension=\'");
            buf.append(getEscapedValue(ext));
            buf.append("\')");

        } else if (mode == 3) {
            if (to && firstClauseTo) {
                buf.append(" or ((");
                firstClauseTo = false;
            } else if (!to && firstClauseFrom) {
                buf.append(" or ((");
                firstClauseFrom = false;
            } else {
                buf.append(" and (");
            }
            if (to) {
                buf.append("to");
            } else {
                buf.append("from");
            }

            buf.append("Extension<>\'");
            buf.append(getEscapedValue(ext));
            buf.append("\')");
        }
    }

    /**
     * Adds the range clause.
     * 
     * @param buf the buf
     * @param range the range
     * @param mode the mode
     * @param to the to
     */
    private void addRangeClause(StringBuffer buf, ExtensionRange range, int mode, boolean to) {

        if (mode == 2) {
            if (to) {
                if (firstClauseTo) {
                    firstClauseTo = false;
                } else {
                    buf.append(" or ");
                }
                buf.append("(to");
            } else {
                if (firstClauseFrom) {
                    firstClauseFrom = false;
                } else {
                    buf.append(" or ");
                }
                buf.append("(from");
            }
            buf.append("Extension between \'");
            buf.append(getEscapedValue(range.getFirstExtension()));
            buf.append("\' and \'");
            buf.append(getEscapedValue(range.getLastExtension()));
            buf.append("\')");

        } else if (mode == 3) {
            if (to && firstClauseTo) {
                buf.append(" or ((");
                firstClauseTo = false;
            } else if (!to && firstClauseFrom) {
                buf.append(" or ((");
                firstClauseFrom = false;
            } else {
                buf.append(" and (");
            }
            if (to) {
                buf.append("to");
            } else {
                buf.append("from");
            }
            buf.append("Extension not between \'");
            buf.append(getEscapedValue(range.getFirstExtension()));
            buf.append("\' and \'");
            buf.append(getEscapedValue(range.getLastExtension()));
            buf.append("\')");
        }
    }

    /**
     * constructor.
     * 
     * @param column column name for search
     */
    public CriteriaBitSet(String column) {
        super(column);
    }

    /**
     * copy constructor.
     * 
     * @param other other instance
     */
    public CriteriaBitSet(CriteriaBitSet other) {
        super(other);
        if (other.extensionSet != null) {
            extensionSet = new AuthorisedExtensionsSet(other.extensionSet);
        }
    }

    /**
     * constructor.
     * 
     * @param column column name
     * @param bitSet filter criteria
     */
    public CriteriaBitSet(String column, AuthorisedExtensionsSet bitSet) {
        super(column);
        extensionSet = bitSet;
        setEnabled(bitSet != null);
    }

    /**
     * Sets the criteria values.
     * 
     * @param enable criteria enabled flag
     * @param criteria filter values
     */
    public void setCriteria(boolean enable, AuthorisedExtensionsSet criteria) {

        setEnabled(enable);
        extensionSet = criteria;
    }

    /**
     * Gets the sql filter criteria the is appended to the sql query WHERE clause.
     * 
     * @return filter criteria
     */
    @Override
    public String getCriteria() {

        if (extensionSet.isAllAuthorized()) {
            return "";
        }
        if (extensionSet.getExtensionRangeCnt() <= 0 && extensionSet.getExtensionCnt() <= 0) {
            return extensionSet.getMode() == 3 ? "" : "(1=0)";
        }

        StringBuffer fromClauseBuffer = new StringBuffer();
        StringBuffer toClauseBuffer = new StringBuffer();

        if (extensionSet.getMode() == 3) {
            toClauseBuffer.append("((toExtension=\'\')");
            fromClauseBuffer.append("((fromExtension=\'\')");
        } else {
            toClauseBuffer.append("((");
            fromClauseBuffer.append("(");
        }

        firstClauseTo = true;
        firstClauseFrom = true;

        // first build ranges
        for (int i = 0; i < extensionSet.getExtensionRangeCnt(); i++) {
            ExtensionRange range = extensionSet.getExtensionRange(i);
            addRangeClause(fromClauseBuffer, range, extensionSet.getMode(), false);
            addRangeClause(toClauseBuffer, range, extensionSet.getMode(), true);
        }

        // now build individual extension list
        for (int i = 0; i < extensionSet.getExtensionCnt(); i++) {
            String ext = extensionSet.getExtension(i);
            addIndividualClause(fromClauseBuffer, ext, extensionSet.getMode(), false);
            addIndividualClause(toClauseBuffer, ext, extensionSet.getMode(), true);
        }

        if (extensionSet.getMode() == 3) {
            fromClauseBuffer.append(")");
            toClauseBuffer.append(")");
        }

        fromClauseBuffer.append(")");

        if (extensionSet.getMode() == 3) {
            toClauseBuffer.append(") and ");
        } else {
            toClauseBuffer.append(") or ");
            fromClauseBuffer.append(")");
        }

        return new StringBuffer().append(toClauseBuffer.toString()).append(fromClauseBuffer.toString()).toString();
    }
}

package com.talnetix.base.search;

import java.util.regex.Pattern;

/**
 * A search criterion on range of number criterion.
 */
class CriteriaRangeNumber extends CriteriaRange {
    private static final long serialVersionUID = 4520546475350066081L;
    /** Numeric literal. */
    private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
    /** Date or time escape literal. */
    private static final Pattern TEMPORAL = Pattern.compile("\\{[dt] '[^']*'\\}");

    /**
     * Constructor.
     *
     * @param sqlColumn Column name in SQL query.
     * @param jpqlColumn Column name in JPQL query.
     */
    public CriteriaRangeNumber(String sqlColumn, String jpqlColumn) {
        super(sqlColumn, jpqlColumn);
    }

    /**
     * Copy constructor.
     *
     * @param c Criterion to be copied.
     */
    public CriteriaRangeNumber(CriteriaRangeNumber c) {
        super(c);
    }

    /**
     * Returns search criteria in SQL syntax.
     *
     * @return Search criteria in SQL syntax.
     */
    @Override
    public String getSQL() {
        if(!isEnabled()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(" (");
        sb.append(getSqlColumn());
        // With one bound null, the result is <= max or >= min. With both null, it is "> 0", so an
        // enabled range with no bounds still filters to positive values.
        if (min == null && max != null) {
            sb.append(" <= ");
            sb.append(literal(max));
            sb.append(" ");
        } else if (min != null && max == null) {
            sb.append(" >= ");
            sb.append(literal(min));
            sb.append(" ");
        } else if (min == null && max == null) {
            sb.append(" > 0");
        } else {
            // BETWEEN includes both ends, so min 5 and max 10 match 5 and 10.
            sb.append(" BETWEEN ");
            sb.append(literal(min));
            sb.append(" AND ");
            sb.append(literal(max));
        }
        sb.append(") ");
        return sb.toString();
    }
    
    /**
     * Returns search criteria in JPQL syntax.
     *
     * @return Search criteria in JPQL syntax.
     */
    @Override
    public String getJPQL() {
        // Same branches as getSQL, on the JPQL column.
        if(!isEnabled()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(" (");
        sb.append(getJpqlColumn());
        if (min == null && max != null) {
            sb.append(" <= ");
            sb.append(literal(max));
            sb.append(" ");
        } else if (min != null && max == null) {
            sb.append(" >= ");
            sb.append(literal(min));
            sb.append(" ");
        } else if (min == null && max == null) {
            sb.append(" > 0");
        } else {
            sb.append(" BETWEEN ");
            sb.append(literal(min));
            sb.append(" AND ");
            sb.append(literal(max));
        }
        sb.append(") ");
        return sb.toString();
    }

    /**
     * Checks that a range bound is a numeric or date/time literal.
     *
     * @param value Range bound.
     * @return The range bound.
     */
    private static String literal(String value) {
        // Only the trimmed copy is matched; the untrimmed value is returned. Accepted forms are a
        // signed number with an optional exponent, such as "-1.5e3", ".5" or "7.", or a {d '...'}
        // / {t '...'} escape without inner quotes. Anything else throws out of getSQL/getJPQL.
        String v = value.trim();
        if (NUMBER.matcher(v).matches() || TEMPORAL.matcher(v).matches()) {
            return value;
        }
        throw new IllegalArgumentException("Invalid range value " + value);
    }

}

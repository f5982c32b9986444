/*
 * Builds a WHERE-clause fragment, in SQL and in JPQL, that tests a record's to and from extension
 * against the ranges and individual extensions of an extension set. In mode 2 a record passes if
 * either side matches any entry; in mode 3 both sides must avoid every entry, and in SQL an empty
 * extension also passes. getSQL resets two first-clause flags and then calls the range and
 * individual clause builders once per entry for each side; the builders read and clear those flags
 * to pick each separator. getJPQL builds its strings inline. Both return an empty string when the
 * set authorises everything or has no entries.
 */
package com.talnetix.base.search;

import com.talnetix.app.bom.AuthorisedExtensionsSet;
import com.talnetix.app.bom.ExtensionRange;

class CriteriaBitSet extends Criteria {

	private static final long serialVersionUID = 5942616222504952306L;

	private AuthorisedExtensionsSet extensionSet;

	/**
	 * True until the first clause is written to the matching buffer; getSQL resets both before
	 * each build.
	 */
	private boolean firstClauseTo;
	private boolean firstClauseFrom;

	// Mode 2 matches the listed extensions, mode 3 excludes them
	private void addIndividualClause(StringBuffer buf, String ext, int mode, boolean to) {
		// In mode 2 the first clause on a side gets no prefix and each later one is joined with
		// or.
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

			buf.append("Extension='");
			buf.append(getEscapedValue(ext));
			buf.append("')");
		} else if (mode == 3) {

			// In mode 3 the first clause opens a nested group after the empty-extension test that
			// getSQL wrote, and later ones are joined with and; getSQL closes the group.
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
			buf.append("Extension<>'");
			buf.append(getEscapedValue(ext));
			buf.append("')");
		}

	}

	private void addRangeClause(StringBuffer buf, ExtensionRange range, int mode, boolean to) {
		// Uses the same separator rules as addIndividualClause, but tests the inclusive range from
		// first to last extension.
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

			buf.append("Extension between '");
			buf.append(getEscapedValue(range.getFirstExtension()));
			buf.append("' and '");
			buf.append(getEscapedValue(range.getLastExtension()));
			buf.append("')");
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

			buf.append("Extension not between '");
			buf.append(getEscapedValue(range.getFirstExtension()));
			buf.append("' and '");
			buf.append(getEscapedValue(range.getLastExtension()));
			buf.append("')");
		}

	}


	public CriteriaBitSet(String sqlColumn, String jpqlColumn) {
		super(sqlColumn, jpqlColumn);
	}

	public CriteriaBitSet(CriteriaBitSet c) {
		super(c);
		// Builds a new set from the source's set rather than sharing its reference; a null set
		// stays null.
		if (c.extensionSet != null)
			extensionSet = new AuthorisedExtensionsSet(c.extensionSet);
	}

	/**
	 * @param bitSet extension set, can be null
	 */
	public CriteriaBitSet(String sqlColumn, String jpqlColumn, AuthorisedExtensionsSet bitSet) {

		super(sqlColumn, jpqlColumn);

		this.extensionSet = bitSet;
		// The criteria is enabled only when a set is supplied.
		setEnabled(bitSet != null);
	}

	/**
	 * @param enable criteria flag
	 * @param criteria extension set
	 */
	public void setCriteria(boolean enable, AuthorisedExtensionsSet criteria) {
		// Unlike the three-argument constructor, the flag is taken as given even when criteria is
		// null.
		setEnabled(enable);
		extensionSet = criteria;
	}


	@Override
	public String getSQL() {

		// extensionSet is dereferenced unchecked, so it must be set before this is called.
		if (extensionSet.isAllAuthorized() || (extensionSet.getExtensionRangeCnt() <= 0 && extensionSet.getExtensionCnt() <= 0))
			return "";

		StringBuffer fromClauseBuffer = new StringBuffer();
		StringBuffer toClauseBuffer = new StringBuffer();

		if (extensionSet.getMode() == 3) {
			toClauseBuffer.append("((toExtension='')");
			fromClauseBuffer.append("((fromExtension='')");
		} else {
			toClauseBuffer.append("((");
			fromClauseBuffer.append("(");
		}

		// The flags span both loops, so only the first entry overall, range or individual, gets
		// the opening prefix.
		firstClauseTo = true;
		firstClauseFrom = true;

		for (int i = 0; i < extensionSet.getExtensionRangeCnt(); i++) {
			ExtensionRange range = extensionSet.getExtensionRange(i);
			addRangeClause(fromClauseBuffer, range, extensionSet.getMode(), false);
			addRangeClause(toClauseBuffer, range, extensionSet.getMode(), true);
		}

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

		// For one extension 100, mode 2 gives (((toExtension='100')) or ((fromExtension='100')))
		// and mode 3 gives ((toExtension='') or ((toExtension<>'100'))) and ((fromExtension='') or
		// ((fromExtension<>'100'))).
		return toClauseBuffer.toString() + fromClauseBuffer.toString();
	}

	@Override
	public String getJPQL() {

		if (extensionSet.isAllAuthorized() || (extensionSet.getExtensionRangeCnt() <= 0 && extensionSet.getExtensionCnt() <= 0))
			return "";

		final String JPQL_FORM_EXTENSION = "r.fromExtension";
		final String JPQL_TO_EXTENSION = "r.toExtension";
		// In mode 3 the AND join means every entry must fail to match, and it also links the to
		// and from groups.
		final String clauseJoin = extensionSet.getMode() == 3 ? " AND " : " OR ";

		StringBuffer fromClauseBuffer = new StringBuffer();
		StringBuffer toClauseBuffer = new StringBuffer();

		fromClauseBuffer.append("(");
		toClauseBuffer.append("(");

		String extComparator = " BETWEEN ";
		if (extensionSet.getMode() == 3)
			extComparator = " NOT BETWEEN ";

		for (int i = 0; i < extensionSet.getExtensionRangeCnt(); i++) {
			ExtensionRange range = extensionSet.getExtensionRange(i);

			String fromExt = getEscapedValue(range.getFirstExtension());
			String toExt = getEscapedValue(range.getLastExtension());

			fromClauseBuffer.append("(");
			toClauseBuffer.append("(");

			fromClauseBuffer.append(JPQL_FORM_EXTENSION + extComparator + "'" + fromExt + "' AND '" + toExt + "'");
			toClauseBuffer.append(JPQL_TO_EXTENSION + extComparator + "'" + fromExt + "' AND '" + toExt + "'");

			fromClauseBuffer.append(")");
			toClauseBuffer.append(")");

			// The join goes only between ranges, never after the last one.
			if (i < extensionSet.getExtensionRangeCnt() - 1) {
				fromClauseBuffer.append(clauseJoin);
				toClauseBuffer.append(clauseJoin);
			}
		}

		// Links the range group to the individual group, and only when both are present.
		if (extensionSet.getExtensionRangeCnt() > 0 && extensionSet.getExtensionCnt() > 0) {
			fromClauseBuffer.append(clauseJoin);
			toClauseBuffer.append(clauseJoin);
		}

		extComparator = " = ";
		if (extensionSet.getMode() == 3)
			extComparator = " != ";

		for (int i = 0; i < extensionSet.getExtensionCnt(); i++) {

			String ext = getEscapedValue(extensionSet.getExtension(i));

			fromClauseBuffer.append("(");
			toClauseBuffer.append("(");

			fromClauseBuffer.append(JPQL_FORM_EXTENSION + extComparator + "'" + ext + "'");
			toClauseBuffer.append(JPQL_TO_EXTENSION + extComparator + "'" + ext + "'");

			fromClauseBuffer.append(")");
			toClauseBuffer.append(")");

			if (i < extensionSet.getExtensionCnt() - 1) {
				fromClauseBuffer.append(clauseJoin);
				toClauseBuffer.append(clauseJoin);
			}
		}


		fromClauseBuffer.append(")");
		toClauseBuffer.append(")");

		// For range 100 to 199 and extension 250 in mode 2, the to side reads ((r.toExtension
		// BETWEEN '100' AND '199') OR (r.toExtension = '250')) and is OR-joined to the matching
		// from side.
		return ("(" + toClauseBuffer.toString() + clauseJoin + fromClauseBuffer.toString() + ")");
	}


}

/*
 * Builds a where clause for LiteOrm from fragments joined by AND or OR, keeping their ? arguments
 * in order so they can be bound as strings.
 */
package com.symetor.framework.database.liteormsource.db.assit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * where条件，值以?参数传入
 */
public class WhereBuilder {

    private final Class tableClass;
    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    public WhereBuilder(Class tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class tableClass) {
        return new WhereBuilder(tableClass);
    }

    public WhereBuilder where(String where, Object... whereArgs) {
        // Joins with AND, the same as and.
        return append(" AND ", where, whereArgs);
    }

    public WhereBuilder and(String where, Object... whereArgs) {
        return append(" AND ", where, whereArgs);
    }

    public WhereBuilder or(String where, Object... whereArgs) {
        return append(" OR ", where, whereArgs);
    }

    /**
     * The join is skipped for the first fragment. Each fragment is wrapped in parentheses, so an
     * OR inside it stays grouped: where("a=? OR b=?", 1, 2).and("c=?", 3) gives (a=? OR b=?) AND
     * (c=?). Joins between fragments apply left to right with no further grouping.
     */
    private WhereBuilder append(String join, String where, Object[] whereArgs) {
        if (clause.length() > 0) {
            clause.append(join);
        }
        clause.append('(').append(where).append(')');
        if (whereArgs != null) {
            args.addAll(Arrays.asList(whereArgs));
        }
        return this;
    }

    public Class getTableClass() {
        return tableClass;
    }

    public String getClause() {
        // Null when empty, which the SQLite calls treat as no condition.
        return clause.length() == 0 ? null : clause.toString();
    }

    public String[] getArgs() {
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(args.get(i));
        }
        return values;
    }
}

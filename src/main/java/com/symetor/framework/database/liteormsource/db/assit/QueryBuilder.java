/*
 * Collects a query's where conditions, ORDER BY text and LIMIT text for LiteOrm.query, starting
 * from an empty WhereBuilder for the same class.
 */
package com.symetor.framework.database.liteormsource.db.assit;

/**
 * 查询条件、排序与分页
 */
public class QueryBuilder<T> {

    private final Class<T> tableClass;
    private WhereBuilder where;
    private final StringBuilder orderBy = new StringBuilder();
    private String limit;

    public QueryBuilder(Class<T> tableClass) {
        this.tableClass = tableClass;
        this.where = new WhereBuilder(tableClass);
    }

    public QueryBuilder<T> where(WhereBuilder where) {
        // Replaces the whole condition, dropping any earlier where calls; later where calls append
        // to the builder passed in here.
        this.where = where;
        return this;
    }

    public QueryBuilder<T> where(String where, Object... whereArgs) {
        this.where.and(where, whereArgs);
        return this;
    }

    /**
     * Example: whereEquals("name", "a") then whereEquals("age", 3) gives (name=?) AND (age=?),
     * with arguments "a" and "3".
     */
    public QueryBuilder<T> whereEquals(String column, Object value) {
        return where(column + "=?", value);
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        return appendOrder(column + " ASC");
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        return appendOrder(column + " DESC");
    }

    private QueryBuilder<T> appendOrder(String order) {
        // Calls accumulate: appendOrderAscBy("a") then appendOrderDescBy("b") gives "a ASC, b
        // DESC".
        orderBy.append(orderBy.length() > 0 ? ", " : "").append(order);
        return this;
    }

    /**
     * 跳过start行，最多取length行
     */
    public QueryBuilder<T> limit(int start, int length) {
        // Example: limit(20, 10) gives "20,10", which returns rows 21 to 30.
        this.limit = start + "," + length;
        return this;
    }

    public Class<T> getTableClass() {
        return tableClass;
    }

    public WhereBuilder getWhere() {
        return where;
    }

    public String getOrderBy() {
        return orderBy.length() == 0 ? null : orderBy.toString();
    }

    public String getLimit() {
        return limit;
    }
}

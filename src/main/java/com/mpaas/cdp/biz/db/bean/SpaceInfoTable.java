package com.mpaas.cdp.biz.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One cached space (刊位) row of {@code mpaas_cdp.db}: its scalar fields as columns, its object
 * list, local rules and attributes as JSON text.
 */
@DatabaseTable(tableName = "SpaceInfoTable")
public class SpaceInfoTable {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(index = true)
    public String spaceCode;

    @DatabaseField
    public String appId;

    @DatabaseField
    public String viewId;

    @DatabaseField
    public String h5ViewId;

    @DatabaseField
    public String location;

    @DatabaseField
    public String multiStyle;

    @DatabaseField
    public int height;

    @DatabaseField
    public int rotationTime;

    @DatabaseField
    public long reqRpcTime;

    @DatabaseField
    public long modifyTime;

    @DatabaseField
    public int displayMaxCount;

    @DatabaseField
    public boolean close;

    @DatabaseField
    public String spaceObjectList;

    @DatabaseField
    public String localRuleList;

    @DatabaseField
    public String extInfo;
}

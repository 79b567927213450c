/*
 * Agent profile stored in Realm under the primary key agentcode and passed between Android
 * components as a Parcelable. Every public getter and setter goes through a realmGet$ or realmSet$
 * method; in this class those methods just read or write the matching field, and a subclass that
 * is a RealmObjectProxy can override them. Both constructors call realm$injectObjectContext only
 * when the instance is such a proxy. The Parcel constructor and writeToParcel move the twelve
 * values in one shared order, so the two must be changed together.
 */
package com.telrazo.agent.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_telrazo_agent_model_AgentModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class AgentModel extends RealmObject implements Parcelable, com_telrazo_agent_model_AgentModelRealmProxyInterface {

    private String agentname;
    private String agentmobile;
    private String agentheadurl;
    private String agentsession;
    private String agentqrcode;
    /**
     * agentcode is the Realm primary key, so each stored agent has a distinct agentcode.
     */
    @PrimaryKey
    private String agentcode;
    private String idcode;
    private int usertype;
    private String industryCode;
    private String industryPhoto;
    private int payTaxes;
    public int openCorporateAccoount;

    /**
     * Realm needs a public no-argument constructor; the instanceof check means plain instances
     * skip the context injection.
     */
    public AgentModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    /**
     * Reads seven strings, the usertype int, two industry strings, then openCorporateAccoount and
     * payTaxes, in exactly the order writeToParcel writes them; any change in one order must be
     * made in the other, or the values shift into the wrong fields.
     */
    protected AgentModel(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Values are stored through the realmSet$ methods rather than the fields, so a proxy
        // subclass receives them through its own overrides.
        realmSet$agentname(in.readString());
        realmSet$agentmobile(in.readString());
        realmSet$agentheadurl(in.readString());
        realmSet$agentsession(in.readString());
        realmSet$agentqrcode(in.readString());
        realmSet$agentcode(in.readString());
        realmSet$idcode(in.readString());
        realmSet$usertype(in.readInt());
        realmSet$industryCode(in.readString());
        realmSet$industryPhoto(in.readString());
        // Here openCorporateAccoount is read before payTaxes, matching the write order even though
        // the fields are declared the other way round.
        realmSet$openCorporateAccoount(in.readInt());
        realmSet$payTaxes(in.readInt());
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<AgentModel> CREATOR = new Creator<AgentModel>() {
        @Override
        public AgentModel createFromParcel(Parcel source) {
            return new AgentModel(source);
        }

        @Override
        public AgentModel[] newArray(int size) {
            return new AgentModel[size];
        }
    };

    /**
     * Each accessor pair from here on only forwards to the realmGet$ or realmSet$ method of the
     * same name.
     */
    public int getOpenCorporateAccoount() {
        return realmGet$openCorporateAccoount();
    }

    public void setOpenCorporateAccoount(int openCorporateAccoount) {
        realmSet$openCorporateAccoount(openCorporateAccoount);
    }

    public int getPayTaxes() {
        return realmGet$payTaxes();
    }

    public void setPayTaxes(int payTaxes) {
        realmSet$payTaxes(payTaxes);
    }

    public String getIndustryCode() {
        return realmGet$industryCode();
    }

    public void setIndustryCode(String industryCode) {
        realmSet$industryCode(industryCode);
    }

    public String getIndustryPhoto() {
        return realmGet$industryPhoto();
    }

    public void setIndustryPhoto(String industryPhoto) {
        realmSet$industryPhoto(industryPhoto);
    }

    public String getAgentname() {
        return realmGet$agentname();
    }

    public void setAgentname(String agentname) {
        realmSet$agentname(agentname);
    }

    public String getAgentmobile() {
        return realmGet$agentmobile();
    }

    public void setAgentmobile(String agentmobile) {
        realmSet$agentmobile(agentmobile);
    }

    public String getAgentheadurl() {
        return realmGet$agentheadurl();
    }

    public void setAgentheadurl(String agentheadurl) {
        realmSet$agentheadurl(agentheadurl);
    }

    public String getAgentsession() {
        return realmGet$agentsession();
    }

    public void setAgentsession(String agentsession) {
        realmSet$agentsession(agentsession);
    }

    public String getAgentqrcode() {
        return realmGet$agentqrcode();
    }

    public void setAgentqrcode(String agentqrcode) {
        realmSet$agentqrcode(agentqrcode);
    }

    public String getAgentcode() {
        return realmGet$agentcode();
    }

    public void setAgentcode(String agentcode) {
        realmSet$agentcode(agentcode);
    }

    public String getIdcode() {
        return realmGet$idcode();
    }

    public void setIdcode(String idcode) {
        realmSet$idcode(idcode);
    }

    public int getUsertype() {
        return realmGet$usertype();
    }

    public void setUsertype(int usertype) {
        realmSet$usertype(usertype);
    }

    /**
     * Returns 0 because none of the written values are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are read through the realmGet$ methods, so a proxy instance supplies them through
        // its overrides.
        dest.writeString(realmGet$agentname());
        dest.writeString(realmGet$agentmobile());
        dest.writeString(realmGet$agentheadurl());
        dest.writeString(realmGet$agentsession());
        dest.writeString(realmGet$agentqrcode());
        dest.writeString(realmGet$agentcode());
        dest.writeString(realmGet$idcode());
        dest.writeInt(realmGet$usertype());
        dest.writeString(realmGet$industryCode());
        dest.writeString(realmGet$industryPhoto());
        dest.writeInt(realmGet$openCorporateAccoount());
        dest.writeInt(realmGet$payTaxes());
    }

    /**
     * The realmGet$ and realmSet$ methods below implement the proxy interface and touch only the
     * field of the same name.
     */
    @Override
    public String realmGet$agentcode() {
        return agentcode;
    }

    @Override
    public String realmGet$agentheadurl() {
        return agentheadurl;
    }

    @Override
    public String realmGet$agentmobile() {
        return agentmobile;
    }

    @Override
    public String realmGet$agentname() {
        return agentname;
    }

    @Override
    public String realmGet$agentqrcode() {
        return agentqrcode;
    }

    @Override
    public String realmGet$agentsession() {
        return agentsession;
    }

    @Override
    public String realmGet$idcode() {
        return idcode;
    }

    @Override
    public String realmGet$industryCode() {
        return industryCode;
    }

    @Override
    public String realmGet$industryPhoto() {
        return industryPhoto;
    }

    @Override
    public int realmGet$openCorporateAccoount() {
        return openCorporateAccoount;
    }

    @Override
    public int realmGet$payTaxes() {
        return payTaxes;
    }

    @Override
    public int realmGet$usertype() {
        return usertype;
    }

    /**
     * Setting agentcode here writes only the field; uniqueness of the primary key is not checked
     * in this class.
     */
    @Override
    public void realmSet$agentcode(String agentcode) {
        this.agentcode = agentcode;
    }

    @Override
    public void realmSet$agentheadurl(String agentheadurl) {
        this.agentheadurl = agentheadurl;
    }

    @Override
    public void realmSet$agentmobile(String agentmobile) {
        this.agentmobile = agentmobile;
    }

    @Override
    public void realmSet$agentname(String agentname) {
        this.agentname = agentname;
    }

    @Override
    public void realmSet$agentqrcode(String agentqrcode) {
        this.agentqrcode = agentqrcode;
    }

    @Override
    public void realmSet$agentsession(String agentsession) {
        this.agentsession = agentsession;
    }

    @Override
    public void realmSet$idcode(String idcode) {
        this.idcode = idcode;
    }

    @Override
    public void realmSet$industryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    @Override
    public void realmSet$industryPhoto(String industryPhoto) {
        this.industryPhoto = industryPhoto;
    }

    @Override
    public void realmSet$openCorporateAccoount(int openCorporateAccoount) {
        this.openCorporateAccoount = openCorporateAccoount;
    }

    @Override
    public void realmSet$payTaxes(int payTaxes) {
        this.payTaxes = payTaxes;
    }

    @Override
    public void realmSet$usertype(int usertype) {
        this.usertype = usertype;
    }
}

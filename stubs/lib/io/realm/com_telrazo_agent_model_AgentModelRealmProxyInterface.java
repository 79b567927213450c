// Stands in for the accessor interface that Realm's annotation processor generates for AgentModel.
package io.realm;

public interface com_telrazo_agent_model_AgentModelRealmProxyInterface {
    String realmGet$agentname();
    void realmSet$agentname(String value);
    String realmGet$agentmobile();
    void realmSet$agentmobile(String value);
    String realmGet$agentheadurl();
    void realmSet$agentheadurl(String value);
    String realmGet$agentsession();
    void realmSet$agentsession(String value);
    String realmGet$agentqrcode();
    void realmSet$agentqrcode(String value);
    String realmGet$agentcode();
    void realmSet$agentcode(String value);
    String realmGet$idcode();
    void realmSet$idcode(String value);
    int realmGet$usertype();
    void realmSet$usertype(int value);
    String realmGet$industryCode();
    void realmSet$industryCode(String value);
    String realmGet$industryPhoto();
    void realmSet$industryPhoto(String value);
    int realmGet$payTaxes();
    void realmSet$payTaxes(int value);
    int realmGet$openCorporateAccoount();
    void realmSet$openCorporateAccoount(int value);
}

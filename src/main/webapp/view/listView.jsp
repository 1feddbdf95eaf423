<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<%@ include file="headerMenu.jspf" %>
<h:form id="listView">
  <h:commandLink id="up" value="Up" action="#{headerMenuSession.goToListViewPage}">
    <t:updateActionListener property="#{headerMenuSession.uri}" value="#{listViewPage.currentFolder.parentURI}" />
  </h:commandLink>
  <h:dataTable id="files" value="#{listViewPage.files}" var="file">
    <h:column>
      <f:facet name="header"><h:outputText value="Name" /></f:facet>
      <h:commandLink id="open" value="#{file.baseName}/" action="#{headerMenuSession.goToListViewPage}" rendered="#{file.folder}">
        <t:updateActionListener property="#{headerMenuSession.uri}" value="#{file.URI}" />
      </h:commandLink>
      <h:outputText value="#{file.baseName}" rendered="#{!file.folder}" />
    </h:column>
    <h:column>
      <f:facet name="header"><h:outputText value="Size" /></f:facet>
      <h:outputText value="#{file.formattedSize}" />
    </h:column>
    <h:column>
      <f:facet name="header"><h:outputText value="Type" /></f:facet>
      <h:outputText value="#{file.contentType}" />
    </h:column>
    <h:column>
      <f:facet name="header"><h:outputText value="Last Modified" /></f:facet>
      <h:outputText value="#{file.formattedLastModifiedTime}" />
    </h:column>
  </h:dataTable>
</h:form>
<h:messages />
</f:view>

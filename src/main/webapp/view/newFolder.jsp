<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<%@ include file="headerMenu.jspf" %>
<h:form id="newFolder">
  <h:outputText value="New folder name: " />
  <h:inputText id="name" value="#{newFolderPage.newFolder}" />
  <h:commandButton id="create" value="Create" action="#{newFolderPage.create}" />
</h:form>
<h:messages />
</f:view>

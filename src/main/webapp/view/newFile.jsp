<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<%@ include file="headerMenu.jspf" %>
<h:form id="newFile">
  <h:outputText value="New file name: " />
  <h:inputText id="name" value="#{newFilePage.newFile}" />
  <h:commandButton id="create" value="Create" action="#{newFilePage.create}" />
</h:form>
<h:messages />
</f:view>

<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<%@ include file="headerMenu.jspf" %>
<h:form id="uploadFile" enctype="multipart/form-data">
  <t:inputFileUpload id="file" value="#{uploadFilePage.uploadedFile}" />
  <h:commandButton id="upload" value="Upload" action="#{uploadFilePage.upload}" />
</h:form>
<h:messages />
</f:view>

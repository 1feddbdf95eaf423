#!/bin/bash
# Builds the portlet war and starts it in Apache Pluto 2.0.3 on Tomcat 9, laid out
# under target/portal, on 127.0.0.1:${PORT:-8080}. "./portal.sh stop" stops it.
set -e
cd "$(dirname "$0")"
T=$PWD/target/portal
if [ "$1" = stop ]; then kill "$(cat "$T/tomcat.pid")"; exit; fi
mvn -B -q package -DskipTests
get() { mvn -B -q dependency:$1 -Dartifact=$2 -DoutputDirectory="$3" -Dmdep.stripVersion=true; }
if [ ! -d "$T" ]; then
  get unpack org.apache.tomcat:tomcat:9.0.85:zip target
  mv target/apache-tomcat-9.0.85 "$T"
  for a in org.apache.portals.pluto:pluto-container-api:2.0.3 javax.ccpp:ccpp:1.0 \
      org.apache.portals.pluto:pluto-container-driver-api:2.0.3 \
      org.apache.portals.pluto:pluto-taglib:2.0.3 org.apache.portals:portlet-api_2.0_spec:1.0; do
    get copy $a "$T/lib"
  done
  get unpack org.apache.portals.pluto:pluto-portal:2.0.3:war "$T/webapps/pluto"
  mkdir -p "$T/conf/Catalina/localhost"
  echo '<Context crossContext="true"/>' > "$T/conf/Catalina/localhost/pluto.xml"
  echo '<Context><Manager pathname=""/></Context>' > "$T/conf/context.xml"
  cat > "$T/conf/tomcat-users.xml" <<'USERS'
<tomcat-users><role rolename="pluto"/><role rolename="manager"/>
<user username="pluto" password="pluto" roles="pluto,manager"/></tomcat-users>
USERS
  sed -i -e 's/<Server port="8005"/<Server port="-1"/' \
    -e 's/<Connector port="8080"/<Connector address="127.0.0.1" port="${http.port}"/' "$T/conf/server.xml"
  sed -i 's|<render-config default="About Apache Pluto">|&\n    <page name="Files" uri="/WEB-INF/themes/pluto-default-theme.jsp"><portlet context="/vfs-portlet" name="VFSPortlet"/></page>|' \
    "$T/webapps/pluto/WEB-INF/pluto-portal-driver-config.xml"
fi
cp target/vfs-portlet.war "$T/webapps/"
CATALINA_PID=$T/tomcat.pid CATALINA_OPTS="-Dhttp.port=${PORT:-8080}" bash "$T/bin/catalina.sh" start

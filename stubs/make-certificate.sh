#!/bin/sh
# Prepares the JVM for the stand-in server (stubs/dev/plume/stubs/StubServer.java): a key and
# certificate for the names it answers for, a trust store holding the JDK's authorities and that
# certificate, and a hosts file that sends those names to this machine. Written into the folder
# given (target/) once; later builds keep them.
set -e
out=$1
names="www.bing.com api.open-meteo.com geocoding-api.open-meteo.com site.api.espn.com api.themoviedb.org image.tmdb.org api.github.com releases.example"
if [ -f "$out/stub-truststore.p12" ] && [ -f "$out/stub-keystore.p12" ] && [ -f "$out/stub-hosts" ]; then
    exit 0
fi
mkdir -p "$out"
rm -f "$out/stub-keystore.p12" "$out/stub-truststore.p12" "$out/stub.crt"
san=$(echo $names | sed 's/\([^ ]*\)/dns:\1/g; s/ /,/g')
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=Plume stand-in" \
    -ext "SAN=$san" -keystore "$out/stub-keystore.p12" -storetype PKCS12 -storepass plumestub -keypass plumestub
keytool -exportcert -alias stub -keystore "$out/stub-keystore.p12" -storepass plumestub -file "$out/stub.crt"
javahome=$(java -XshowSettings:properties -version 2>&1 | sed -n 's/^ *java.home = //p')
keytool -importkeystore -noprompt -srckeystore "$javahome/lib/security/cacerts" -srcstorepass changeit \
    -destkeystore "$out/stub-truststore.p12" -deststoretype PKCS12 -deststorepass plumestub
keytool -importcert -noprompt -alias plume-stub -file "$out/stub.crt" -keystore "$out/stub-truststore.p12" \
    -storetype PKCS12 -storepass plumestub
{
    echo "127.0.0.1 localhost"
    for name in $names; do echo "127.0.0.1 $name"; done
} > "$out/stub-hosts"

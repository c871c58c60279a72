# Unpacks the libraries Ivy fetched into target/classes and makes their R classes and the app's resource apk with aapt.
set -e
cd target
rm -rf aar gen && mkdir -p aar gen classes
res= packages=
for f in lib/*; do
    case $f in
    *.aar)
        d=aar/$(basename "$f" .aar)
        unzip -qo "$f" -d "$d"
        [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes -x module-info.class 'META-INF/versions/*'
        if [ -d "$d/res" ]; then
            find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -e 's#<id #<item type="id" #g; s#</id>#</item>#g' -e '/android:lStar/d' {} +
            res="$res -S $d/res"
        fi
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)" ;;
    *) unzip -qo "$f" -d classes -x module-info.class 'META-INF/versions/*' ;;
    esac
done
aapt package -f -m --auto-add-overlay -J gen -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $res --extra-packages "${packages#:}" -F app.apk
javac -nowarn -d classes $(find gen -name '*.java')

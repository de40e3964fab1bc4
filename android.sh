#!/usr/bin/env bash
# Run by the Maven build before compiling: unpacks the AARs that Maven copied to target/aar (their
# classes into target/classes), links their resources and the app's into target/resources.ap_ with
# the ids of R.java, writes the libraries' R classes to target/gen and builds the native
# stand-ins into target/native. Argument: the JDK folder, for the JNI headers.
set -euo pipefail
shopt -s nullglob
jdk=$1 t=target
rm -rf $t/gen $t/flat && mkdir -p $t/gen $t/flat $t/classes $t/native
res=() packages=()
for aar in $t/aar/*.aar; do
  d=$t/flat/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$jar" -d $t/classes; done
  if [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o "$d.flata"
    res+=(-R "$d.flata")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
aapt2 compile --dir src/main/res -o $t/flat/app.flata
# R.java's ids as aapt2 stable ids; style names are written with dots in resources.
awk '/static final class/ { type = $5 }
     /static final int/ { name = $5; if (type == "style") gsub("_", ".", name)
       print "org.fenvobex.sgtts:" type "/" name " = " substr($7, 1, 10) }' \
  src/main/java/org/fenvobex/sgtts/R.java > $t/stable-ids.txt
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay "${res[@]}" \
  -R $t/flat/app.flata -A src/main/assets --manifest src/main/AndroidManifest.xml \
  --stable-ids $t/stable-ids.txt --java $t/gen --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -o $t/resources.ap_
# The hand-written R.java is the app's R.
rm $t/gen/org/fenvobex/sgtts/R.java

gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" stubs/native/sgtts_lib.c \
  -lespeak-ng -o $t/native/libsgtts_lib.so
for lib in evalite_uapi sgsplit sgtts sgproxy_lib; do
  gcc -shared -fPIC -x c /dev/null -o $t/native/lib$lib.so
done
libomp=(/usr/lib/llvm-*/lib/libomp.so)
ln -sf "${libomp[0]}" $t/native/libomp.so

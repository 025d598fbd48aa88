<!DOCTYPE html>
<html><head><title>Weekly Certifications</title></head>
<body><div id="mstTopHeader">Workforce Connection</div>
<h1><span id="lblTitle">Weekly Certifications</span></h1>
<p>Certifications you filed.</p>
</body></html>

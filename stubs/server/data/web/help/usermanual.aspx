<!DOCTYPE html>
<html><head><title>User Manual</title></head>
<body><div id="mstTopHeader">Workforce Connection</div>
<h1><span id="lblTitle">User Manual</span></h1>
<p>Search: type a job title and a place, then tap Search. Tap a job to see its details and apply.</p>
<p>Menu: your favorites, previous searches, resumes, messages and scan card.</p>
</body></html>

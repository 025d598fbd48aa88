<!DOCTYPE html>
<html><head><title>Home</title></head>
<body><div id="mstTopHeader">Workforce Connection</div>
<h1><span id="lblTitle">Home</span></h1>
<p>Search jobs, manage your account and file claims. <a href="Registration/Default.aspx">Register</a></p>
</body></html>
